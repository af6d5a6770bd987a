/*
 * Extends the base binding step: after the parent binds the root view, a button is looked up in it
 * by a fixed id.
 */
package ui2;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import ids.AdIds;
import views.ViewFinder;

public abstract class ButtonViewBinder extends ViewBinderBase {
  @Override
  protected void bind(Context context, View root) {
    super.bind(context, root);
    Button myButton = (Button) ViewFinder.find(root, AdIds.buttonId);
  }
}
