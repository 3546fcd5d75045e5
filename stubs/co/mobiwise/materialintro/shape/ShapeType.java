// Stand-in for MaterialIntroView's ShapeType: the shape of the uncovered focus (CIRCLE unless set).
package co.mobiwise.materialintro.shape;

public enum ShapeType {
    CIRCLE, RECTANGLE
}
