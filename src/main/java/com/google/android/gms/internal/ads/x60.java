package com.google.android.gms.internal.ads;

import app.adapter.AbsoluteCornerSize;
import app.adapter.CornerSize;
import app.adapter.EdgeTreatment;
import app.adapter.RoundedCornerTreatment;
import app.adapter.ShapeAppearanceModel;
import app.plugin.PluginUtils;

/**
 * Builds a shape: corners a–d and sizes e–h (top-left, top-right, bottom-right, bottom-left),
 * edges i–l (top, right, bottom, left). The no-argument form starts with square corners and
 * straight edges.
 */
public final class x60 {
    public PluginUtils a;
    public PluginUtils b;
    public PluginUtils c;
    public PluginUtils d;
    public CornerSize e;
    public CornerSize f;
    public CornerSize g;
    public CornerSize h;
    public EdgeTreatment i;
    public EdgeTreatment j;
    public EdgeTreatment k;
    public EdgeTreatment l;

    public x60() {
        a = new RoundedCornerTreatment();
        b = new RoundedCornerTreatment();
        c = new RoundedCornerTreatment();
        d = new RoundedCornerTreatment();
        e = new AbsoluteCornerSize(0.0f);
        f = new AbsoluteCornerSize(0.0f);
        g = new AbsoluteCornerSize(0.0f);
        h = new AbsoluteCornerSize(0.0f);
        i = new EdgeTreatment();
        j = new EdgeTreatment();
        k = new EdgeTreatment();
        l = new EdgeTreatment();
    }

    /** An empty builder, to be filled from a model. */
    public x60(int unused) {}

    public ShapeAppearanceModel a() {
        ShapeAppearanceModel model = new ShapeAppearanceModel();
        model.topLeftCorner = a;
        model.topRightCorner = b;
        model.bottomRightCorner = c;
        model.bottomLeftCorner = d;
        model.topLeftCornerSize = e;
        model.topRightCornerSize = f;
        model.bottomRightCornerSize = g;
        model.bottomLeftCornerSize = h;
        model.topEdge = i != null ? i : new EdgeTreatment();
        model.rightEdge = j != null ? j : new EdgeTreatment();
        model.bottomEdge = k != null ? k : new EdgeTreatment();
        model.leftEdge = l != null ? l : new EdgeTreatment();
        return model;
    }
}
