/*
 * Describes one copy request by token, entry flag, root view group and view list, compared and
 * hashed over all four fields. CaptureAction checks the manager's overlay against a request by
 * reference, not through equals.
 */
package app.capture;

import android.view.ViewGroup;

import com.google.android.gms.internal.play_billing.SharedHelpers;

import java.util.ArrayList;

public final class CopyRequest {
    public final boolean entry;
    public final ViewGroup root;
    public final String token;
    public final ArrayList views;

    public CopyRequest(String token, boolean entry, ViewGroup root, ArrayList views) {
        this.token = token;
        this.entry = entry;
        this.root = root;
        this.views = views;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof CopyRequest) {
            CopyRequest copyRequest = (CopyRequest) other;
            // Fields of this instance are dereferenced directly, so token, root and views must be
            // non-null for equals and hashCode; the view lists compare element by element in
            // order.
            if (this.token.equals(copyRequest.token) && this.entry == copyRequest.entry && this.root.equals(copyRequest.root) && this.views.equals(copyRequest.views)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.views.hashCode() + ((this.root.hashCode() + SharedHelpers.hashStep(this.token.hashCode() * 31, 31, this.entry)) * 31);
    }

    @Override
    public final String toString() {
        return "Copy(token=" + this.token + ", entry=" + this.entry + ", root=" + this.root + ", views=" + this.views + ")";
    }
}
