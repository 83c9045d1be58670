/*
 * Stand-in for AndroidAnnotations' org.androidannotations.api.view.HasViews (API 3.3.2).
 * The jar declares "View findViewById(int)", which clashes with the generic findViewById of
 * Activity and View since API 26; this copy (compiled ahead of the jar's) is generic, so the
 * generated Foo_ classes that implement it compile against SDK 35.
 */
package org.androidannotations.api.view;

import android.view.View;

public interface HasViews {

    <T extends View> T findViewById(int id);
}
