/*
 * Plain data holder for one card: its text, an animation asset name, its kind and an image flag,
 * plus a review flag that starts false and is changed through setInReview.
 */
package princ.lifestyle.CoupleWidget;

class LoveCardData {
    public String       title = "";
    public String       body = "";
    public String       lottie = "";
    public LoveCardType cardType = LoveCardType.LOVECARD;
    public boolean      isImage  = false;

    public boolean      isInReviewOn;

    public static final int LOVECARD_MAX = 100;

    public void setInReview(boolean isInReviewOn){this.isInReviewOn = isInReviewOn;}

    /**
     * Shorter form for cards that are not images. It delegates to the full constructor so both
     * share one initialization path.
     */
    public LoveCardData(String title, String body, String lottie, LoveCardType type){
        this(title, body, lottie, type, false);

    }

    public LoveCardData(String title, String body, String lottie, LoveCardType type, boolean isImage) {
        this.title = title;
        this.body = body;
        this.lottie = lottie;
        this.cardType = type;
        this.isImage  = isImage;

        isInReviewOn = false;
    }
}
