// Stand-in for MaterialIntroView's MaterialIntroListener: told when the user closes a hint.
package co.mobiwise.materialintro.animation;

public interface MaterialIntroListener {
    void onUserClicked(String materialIntroViewId);
}
