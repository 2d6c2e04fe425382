package app.wallpaper.live;

/**
 * Builds two sign-like codes from the arguments and keeps neither.
 */
public class FloatPairChecker {
    public FloatPairChecker(float first, float second) {
        // The comparison results are computed but never used.
        int floatCompare = !(first > 1.0f) ? first < -1.0f ? -1 : first == -1.0f ? 0 : 1 : 1;
        int floatCompare2 = !(second > 1.0f) ? second < -1.0f ? -1 : second == -1.0f ? 0 : 1 : 1;
    }
}
