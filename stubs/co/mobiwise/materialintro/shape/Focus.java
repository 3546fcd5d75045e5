// Stand-in for MaterialIntroView's Focus: how much of the target the hint leaves uncovered.
// MINIMUM: a circle as wide as the target's smaller side, or the target's own rectangle.
package co.mobiwise.materialintro.shape;

public enum Focus {
    MINIMUM
}
