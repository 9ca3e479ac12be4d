package app.couple.ui;

import android.graphics.Bitmap;

import app.ui.ParticleStyle;
import fx.MoneyColor;

/**
 * What the home header shows: MainActivity.refreshHome fills it and GalleryAdapter2 binds it.
 * Indexes and counts of -1 mean none.
 */
public final class GalleryItem {
    // The shop theme of the home (flag 2999), -1 without one.
    public int themeIndex;
    public int themeBackgroundColor;
    public int themeAccentColor;
    public int themeLineColor;
    public String themeImage;
    public String themeName;
    // The theme or tree skin of this profile's picture slot.
    public int widgetThemeIndex;
    public int widgetThemeColor;
    public String widgetThemeImage;
    public String widgetThemeName;
    public int widgetSkinIndex;
    // The shop effect over the picture: mode 0 plays effectFile, any other mode the particles.
    public int effectKind;
    public int effectMode;
    public String effectFile;
    public ParticleStyle particleStyle;
    public MoneyColor moneyColor;
    public int accentColor;
    // The day count, its text, and whether an open break holds it.
    public int dayCount;
    public String dayCountText;
    public boolean finished;
    // The profile characters and their colours (flags 1014-1017, 1030-1037).
    public int leftCharacter;
    public int rightCharacter;
    public int leftCharacterStyle;
    public int rightCharacterStyle;
    public Bitmap leftImage;
    public Bitmap rightImage;
    public String leftName;
    public String rightName;
    public String loveLabel;
    public String periodText;
    public boolean extraOption;
    // The picture slot is shown; its own photo, a large (5:4) one, or a gallery picture.
    public boolean altLayout;
    public Bitmap background;
    public int defaultBackground;
    public boolean googleBackground;
    public int premiumBackground;
    public boolean premiumBackgroundOn;
    public int largeBackground;
    public boolean customBackground;
    // The coming anniversary: progress in percent (-1 none), its title and D-day label.
    public int nextEventProgress;
    public String nextEventTitle;
    public String nextEventLabel;
    // Lottie files of a theme; no theme names one.
    public String lottieFile;
    public String fallbackLottie;
}
