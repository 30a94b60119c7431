package results;

import screens.ScreenKey;
import security.scan.Category;

/** The stepper's result rows after a further step of a feature: the same screen as CleanResultScreen. */
public final class ResultStepScreen {

    private ResultStepScreen() {
    }

    /**
     * Returns a CleanResultScreen, so both names lead to the same screen and fragment type.
     */
    public static ScreenKey create(Category category, int stepResult, int featureNumber, boolean fromNotification) {
        return CleanResultScreen.create(category, stepResult, featureNumber, fromNotification);
    }
}
