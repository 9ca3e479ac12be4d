package princ.lifestyle.CoupleWidget;

/**
 * A love card as LoveCardAdapter shows it: title, message and its Lottie asset file.
 */
public class LoveCard {
    public String title;
    public String message;
    public String lottieFile;
}
