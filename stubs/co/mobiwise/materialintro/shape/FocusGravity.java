// Stand-in for MaterialIntroView's FocusGravity: where on the target the focus sits.
// CENTER: on the target's centre.
package co.mobiwise.materialintro.shape;

public enum FocusGravity {
    CENTER
}
