package com.google.android.gms.internal.ads;

import app.adapter.AbsoluteCornerSize;
import app.adapter.CornerSize;
import app.adapter.EdgeTreatment;
import app.adapter.RoundedCornerTreatment;
import app.adapter.ShapeAppearanceModel;
import app.plugin.PluginUtils;

/**
 * Builds a shape: its corners and corner sizes (top-left, top-right, bottom-right, bottom-left)
 * and its edges (top, right, bottom, left). The no-argument form starts with square corners and
 * straight edges.
 */
public final class ShapeAppearanceBuilder {
    public PluginUtils topLeftCorner;
    public PluginUtils topRightCorner;
    public PluginUtils bottomRightCorner;
    public PluginUtils bottomLeftCorner;
    public CornerSize topLeftCornerSize;
    public CornerSize topRightCornerSize;
    public CornerSize bottomRightCornerSize;
    public CornerSize bottomLeftCornerSize;
    public EdgeTreatment topEdge;
    public EdgeTreatment rightEdge;
    public EdgeTreatment bottomEdge;
    public EdgeTreatment leftEdge;

    public ShapeAppearanceBuilder() {
        topLeftCorner = new RoundedCornerTreatment();
        topRightCorner = new RoundedCornerTreatment();
        bottomRightCorner = new RoundedCornerTreatment();
        bottomLeftCorner = new RoundedCornerTreatment();
        topLeftCornerSize = new AbsoluteCornerSize(0.0f);
        topRightCornerSize = new AbsoluteCornerSize(0.0f);
        bottomRightCornerSize = new AbsoluteCornerSize(0.0f);
        bottomLeftCornerSize = new AbsoluteCornerSize(0.0f);
        topEdge = new EdgeTreatment();
        rightEdge = new EdgeTreatment();
        bottomEdge = new EdgeTreatment();
        leftEdge = new EdgeTreatment();
    }

    /** An empty builder, to be filled from a model. */
    public ShapeAppearanceBuilder(int unused) {}

    public ShapeAppearanceModel build() {
        ShapeAppearanceModel model = new ShapeAppearanceModel();
        model.topLeftCorner = topLeftCorner;
        model.topRightCorner = topRightCorner;
        model.bottomRightCorner = bottomRightCorner;
        model.bottomLeftCorner = bottomLeftCorner;
        model.topLeftCornerSize = topLeftCornerSize;
        model.topRightCornerSize = topRightCornerSize;
        model.bottomRightCornerSize = bottomRightCornerSize;
        model.bottomLeftCornerSize = bottomLeftCornerSize;
        model.topEdge = topEdge != null ? topEdge : new EdgeTreatment();
        model.rightEdge = rightEdge != null ? rightEdge : new EdgeTreatment();
        model.bottomEdge = bottomEdge != null ? bottomEdge : new EdgeTreatment();
        model.leftEdge = leftEdge != null ? leftEdge : new EdgeTreatment();
        return model;
    }
}
