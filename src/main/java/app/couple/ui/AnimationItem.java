package app.couple.ui;

/** 애니메이션 선택 목록의 한 항목 */
public final class AnimationItem implements java.io.Serializable {
    public String title;
    public String fileName;
    public int count;
    public boolean locked;
    public boolean selected;
    public int category;
    public String name;
    public CoupleDateRecord animation;
    /** False keeps the card open on a tap outside it (a card shown by itself on the event's day). */
    public boolean dismissible = true;

    /**
     * Category entry: empty name, file "fmcategory31.lottie", count 9, unlocked and unselected.
     */
    public AnimationItem(String title, int category) {
        animation = null;
        name = "";
        this.title = title;
        fileName = "fmcategory31.lottie";
        count = 9;
        locked = false;
        selected = false;
        this.category = category;
    }

    /**
     * Animation entries always get category 2. They ask for the in-app review when closed (selected;
     * LayoutUpdateTask asks once), unless the caller clears it as the welcome card does.
     */
    public AnimationItem(String name, String title, String fileName, int count, boolean locked) {
        animation = null;
        category = 2;
        this.name = name;
        this.title = title;
        this.fileName = fileName;
        this.count = count;
        this.locked = locked;
        selected = true;
    }

    /**
     * Leaves every other field at the Java default (null, 0, false); dismissible stays true.
     */
    public AnimationItem(){
    }
}
