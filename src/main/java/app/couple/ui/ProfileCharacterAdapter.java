/*
 * Fills a RecyclerView grid of selectable character avatars, three per row, with each row held by
 * one AvatarViewHolder inflated from profile_character_item. onBindViewHolder turns a row position
 * into three consecutive character indices and hands each one to bindCharacter. bindCharacter
 * picks the drawable from profileImages, paints a random circle background from colors, and shows
 * a lock badge for high indices whose stored flag in CoupleDatabase is not set. The female flag
 * fixed at construction chooses which column of each image pair is drawn. The single prefs
 * instance is read under its own monitor during binding.
 */
package app.couple.ui;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Random;

import princ.lifestyle.CoupleWidget.CircleImageView;
import princ.lifestyle.CoupleWidget.R;

/**
 * Three numbers must stay in step: 35 rows from getItemCount times 3 cells per row gives indices 0
 * to 104. That matches the 105 rows of profileImages and womanProfileImages, and the 105 cut-off
 * in bindCharacter.
 */
public final class ProfileCharacterAdapter extends RecyclerView.Adapter {
    /**
     * Palette of 24 hex strings for Color.parseColor; any entry added must stay in a form
     * parseColor accepts, such as #rrggbb, or binding throws IllegalArgumentException.
     */
    public static final String[] colors = {"#dadada", "#9b9b9b", "#3b3b3b", "#faf7f3", "#f0e4d3", "#fcd8cd", "#78b9b5", "#91c8e4", "#3d74b6", "#c0c9ee", "#a2aadb", "#555879", "#ff9587", "#ba487f", "#722323", "#97b067", "#437057", "#2f5249", "#ffc107", "#f0a8d0", "#fadfa1", "#c96868", "#6482ad", "#ab886d"};
    /**
     * Supplies the Context for both the database and the layout inflater, so it must be able to
     * return one whenever the adapter is built or a holder is created.
     */
    public final ProfileCharacterDialog fragment;
    /**
     * Fixed for the adapter's lifetime; bindCharacter maps true to column 0 and false to column 1
     * of each image pair.
     */
    public final boolean female;
    /**
     * Opened once per adapter and reused for every bind; it also serves as the lock object around
     * the flag reads in bindCharacter.
     */
    public final CoupleDatabase prefs;

    /**
     * Each row pairs two drawables for one character index, and the row number is the index passed
     * to bindCharacter. Most rows repeat the same drawable in both columns, while rows 25 to 30
     * and 84 to 89 hold different drawables in each column.
     */
    public static final int[][] profileImages = {
            new int[]{R.drawable.profile1, R.drawable.profile1},
            new int[]{R.drawable.profile2, R.drawable.profile2},
            new int[]{R.drawable.profile3, R.drawable.profile3},
            new int[]{R.drawable.profile4, R.drawable.profile4},
            new int[]{R.drawable.profile5, R.drawable.profile5},
            new int[]{R.drawable.profile6, R.drawable.profile6},
            new int[]{R.drawable.profile7, R.drawable.profile7},
            new int[]{R.drawable.profile8, R.drawable.profile8},
            new int[]{R.drawable.profile9, R.drawable.profile9},
            new int[]{R.drawable.profile10, R.drawable.profile10},
            new int[]{R.drawable.profile11, R.drawable.profile11},
            new int[]{R.drawable.profile12, R.drawable.profile12},
            new int[]{R.drawable.profile13, R.drawable.profile13},
            new int[]{R.drawable.profile14, R.drawable.profile14},
            new int[]{R.drawable.profile15, R.drawable.profile15},
            new int[]{R.drawable.profile16, R.drawable.profile16},
            new int[]{R.drawable.profile17, R.drawable.profile17},
            new int[]{R.drawable.profile18, R.drawable.profile18},
            new int[]{R.drawable.profile19, R.drawable.profile19},
            new int[]{R.drawable.profile20, R.drawable.profile20},
            new int[]{R.drawable.profile21, R.drawable.profile21},
            new int[]{R.drawable.profile22, R.drawable.profile22},
            new int[]{R.drawable.profile23, R.drawable.profile23},
            new int[]{R.drawable.profile24, R.drawable.profile24},
            new int[]{R.drawable.profile24_1, R.drawable.profile24_1},
            new int[]{R.drawable.profile25_left, R.drawable.profile25},
            new int[]{R.drawable.profile26_left, R.drawable.profile26},
            new int[]{R.drawable.profile27_left, R.drawable.profile27},
            new int[]{R.drawable.profile28_left, R.drawable.profile28},
            new int[]{R.drawable.profile29_left, R.drawable.profile29},
            new int[]{R.drawable.profile30_left, R.drawable.profile30},
            new int[]{R.drawable.profile31, R.drawable.profile31},
            new int[]{R.drawable.profile32, R.drawable.profile32},
            new int[]{R.drawable.profile33, R.drawable.profile33},
            new int[]{R.drawable.profile34, R.drawable.profile34},
            new int[]{R.drawable.profile35, R.drawable.profile35},
            new int[]{R.drawable.profile36, R.drawable.profile36},
            new int[]{R.drawable.profile37, R.drawable.profile37},
            new int[]{R.drawable.profile38, R.drawable.profile38},
            new int[]{R.drawable.profile39, R.drawable.profile39},
            new int[]{R.drawable.profile40, R.drawable.profile40},
            new int[]{R.drawable.profile41, R.drawable.profile41},
            new int[]{R.drawable.profile42, R.drawable.profile42},
            new int[]{R.drawable.profile43, R.drawable.profile43},
            new int[]{R.drawable.profile44, R.drawable.profile44},
            new int[]{R.drawable.profile45, R.drawable.profile45},
            new int[]{R.drawable.profile46, R.drawable.profile46},
            new int[]{R.drawable.profile47, R.drawable.profile47},
            new int[]{R.drawable.profile48, R.drawable.profile48},
            new int[]{R.drawable.profile49, R.drawable.profile49},
            new int[]{R.drawable.profile50, R.drawable.profile50},
            new int[]{R.drawable.profile51, R.drawable.profile51},
            new int[]{R.drawable.profile52, R.drawable.profile52},
            new int[]{R.drawable.profile53, R.drawable.profile53},
            new int[]{R.drawable.profile54, R.drawable.profile54},
            new int[]{R.drawable.profile55, R.drawable.profile55},
            new int[]{R.drawable.profile56, R.drawable.profile56},
            new int[]{R.drawable.profile57, R.drawable.profile57},
            new int[]{R.drawable.profile58, R.drawable.profile58},
            new int[]{R.drawable.profile59, R.drawable.profile59},
            new int[]{R.drawable.profile60, R.drawable.profile60},
            new int[]{R.drawable.profile61, R.drawable.profile61},
            new int[]{R.drawable.profile62, R.drawable.profile62},
            new int[]{R.drawable.profile63, R.drawable.profile63},
            new int[]{R.drawable.profile64, R.drawable.profile64},
            new int[]{R.drawable.profile65, R.drawable.profile65},
            new int[]{R.drawable.profile66, R.drawable.profile66},
            new int[]{R.drawable.profile67, R.drawable.profile67},
            new int[]{R.drawable.profile68, R.drawable.profile68},
            new int[]{R.drawable.profile69, R.drawable.profile69},
            new int[]{R.drawable.profile70, R.drawable.profile70},
            new int[]{R.drawable.profile71, R.drawable.profile71},
            new int[]{R.drawable.profile72, R.drawable.profile72},
            new int[]{R.drawable.profile73, R.drawable.profile73},
            new int[]{R.drawable.profile74, R.drawable.profile74},
            new int[]{R.drawable.profile75, R.drawable.profile75},
            new int[]{R.drawable.profile76, R.drawable.profile76},
            new int[]{R.drawable.profile77, R.drawable.profile77},
            new int[]{R.drawable.profile78, R.drawable.profile78},
            new int[]{R.drawable.profile79, R.drawable.profile79},
            new int[]{R.drawable.profile80, R.drawable.profile80},
            new int[]{R.drawable.profile81, R.drawable.profile81},
            new int[]{R.drawable.profile82, R.drawable.profile82},
            new int[]{R.drawable.profile83, R.drawable.profile83},
            new int[]{R.drawable.profile84_left, R.drawable.profile84},
            new int[]{R.drawable.profile85_left, R.drawable.profile85},
            new int[]{R.drawable.profile86_left, R.drawable.profile86},
            new int[]{R.drawable.profile87_left, R.drawable.profile87},
            new int[]{R.drawable.profile88_left, R.drawable.profile88},
            new int[]{R.drawable.profile89_left, R.drawable.profile89},
            new int[]{R.drawable.profile90, R.drawable.profile90},
            new int[]{R.drawable.profile91, R.drawable.profile91},
            new int[]{R.drawable.profile92, R.drawable.profile92},
            new int[]{R.drawable.profile93, R.drawable.profile93},
            new int[]{R.drawable.profile94, R.drawable.profile94},
            new int[]{R.drawable.profile95, R.drawable.profile95},
            new int[]{R.drawable.profile96, R.drawable.profile96},
            new int[]{R.drawable.profile97, R.drawable.profile97},
            new int[]{R.drawable.profile98, R.drawable.profile98},
            new int[]{R.drawable.profile99, R.drawable.profile99},
            new int[]{R.drawable.profile100, R.drawable.profile100},
            new int[]{R.drawable.profile101, R.drawable.profile101},
            new int[]{R.drawable.profile102, R.drawable.profile102},
            new int[]{R.drawable.profile103, R.drawable.profile103},
            new int[]{R.drawable.profile104, R.drawable.profile104}
    };

    /**
     * Mirrors profileImages row for row: 105 rows, with the wprofile drawables at the same indices
     * and split columns at the same rows, 25 to 30 and 84 to 89.
     */
    public static final int[][] womanProfileImages = {
            new int[]{R.drawable.wprofile1, R.drawable.wprofile1},
            new int[]{R.drawable.wprofile2, R.drawable.wprofile2},
            new int[]{R.drawable.wprofile3, R.drawable.wprofile3},
            new int[]{R.drawable.wprofile4, R.drawable.wprofile4},
            new int[]{R.drawable.wprofile5, R.drawable.wprofile5},
            new int[]{R.drawable.wprofile6, R.drawable.wprofile6},
            new int[]{R.drawable.wprofile7, R.drawable.wprofile7},
            new int[]{R.drawable.wprofile8, R.drawable.wprofile8},
            new int[]{R.drawable.wprofile9, R.drawable.wprofile9},
            new int[]{R.drawable.wprofile10, R.drawable.wprofile10},
            new int[]{R.drawable.wprofile11, R.drawable.wprofile11},
            new int[]{R.drawable.wprofile12, R.drawable.wprofile12},
            new int[]{R.drawable.wprofile13, R.drawable.wprofile13},
            new int[]{R.drawable.wprofile14, R.drawable.wprofile14},
            new int[]{R.drawable.wprofile15, R.drawable.wprofile15},
            new int[]{R.drawable.wprofile16, R.drawable.wprofile16},
            new int[]{R.drawable.wprofile17, R.drawable.wprofile17},
            new int[]{R.drawable.wprofile18, R.drawable.wprofile18},
            new int[]{R.drawable.wprofile19, R.drawable.wprofile19},
            new int[]{R.drawable.wprofile20, R.drawable.wprofile20},
            new int[]{R.drawable.wprofile21, R.drawable.wprofile21},
            new int[]{R.drawable.wprofile22, R.drawable.wprofile22},
            new int[]{R.drawable.wprofile23, R.drawable.wprofile23},
            new int[]{R.drawable.wprofile24, R.drawable.wprofile24},
            new int[]{R.drawable.wprofile24_1, R.drawable.wprofile24_1},
            new int[]{R.drawable.wprofile25_left, R.drawable.wprofile25},
            new int[]{R.drawable.wprofile26_left, R.drawable.wprofile26},
            new int[]{R.drawable.wprofile27_left, R.drawable.wprofile27},
            new int[]{R.drawable.wprofile28_left, R.drawable.wprofile28},
            new int[]{R.drawable.wprofile29_left, R.drawable.wprofile29},
            new int[]{R.drawable.wprofile30_left, R.drawable.wprofile30},
            new int[]{R.drawable.wprofile31, R.drawable.wprofile31},
            new int[]{R.drawable.wprofile32, R.drawable.wprofile32},
            new int[]{R.drawable.wprofile33, R.drawable.wprofile33},
            new int[]{R.drawable.wprofile34, R.drawable.wprofile34},
            new int[]{R.drawable.wprofile35, R.drawable.wprofile35},
            new int[]{R.drawable.wprofile36, R.drawable.wprofile36},
            new int[]{R.drawable.wprofile37, R.drawable.wprofile37},
            new int[]{R.drawable.wprofile38, R.drawable.wprofile38},
            new int[]{R.drawable.wprofile39, R.drawable.wprofile39},
            new int[]{R.drawable.wprofile40, R.drawable.wprofile40},
            new int[]{R.drawable.wprofile41, R.drawable.wprofile41},
            new int[]{R.drawable.wprofile42, R.drawable.wprofile42},
            new int[]{R.drawable.wprofile43, R.drawable.wprofile43},
            new int[]{R.drawable.wprofile44, R.drawable.wprofile44},
            new int[]{R.drawable.wprofile45, R.drawable.wprofile45},
            new int[]{R.drawable.wprofile46, R.drawable.wprofile46},
            new int[]{R.drawable.wprofile47, R.drawable.wprofile47},
            new int[]{R.drawable.wprofile48, R.drawable.wprofile48},
            new int[]{R.drawable.wprofile49, R.drawable.wprofile49},
            new int[]{R.drawable.wprofile50, R.drawable.wprofile50},
            new int[]{R.drawable.wprofile51, R.drawable.wprofile51},
            new int[]{R.drawable.wprofile52, R.drawable.wprofile52},
            new int[]{R.drawable.wprofile53, R.drawable.wprofile53},
            new int[]{R.drawable.wprofile54, R.drawable.wprofile54},
            new int[]{R.drawable.wprofile55, R.drawable.wprofile55},
            new int[]{R.drawable.wprofile56, R.drawable.wprofile56},
            new int[]{R.drawable.wprofile57, R.drawable.wprofile57},
            new int[]{R.drawable.wprofile58, R.drawable.wprofile58},
            new int[]{R.drawable.wprofile59, R.drawable.wprofile59},
            new int[]{R.drawable.wprofile60, R.drawable.wprofile60},
            new int[]{R.drawable.wprofile61, R.drawable.wprofile61},
            new int[]{R.drawable.wprofile62, R.drawable.wprofile62},
            new int[]{R.drawable.wprofile63, R.drawable.wprofile63},
            new int[]{R.drawable.wprofile64, R.drawable.wprofile64},
            new int[]{R.drawable.wprofile65, R.drawable.wprofile65},
            new int[]{R.drawable.wprofile66, R.drawable.wprofile66},
            new int[]{R.drawable.wprofile67, R.drawable.wprofile67},
            new int[]{R.drawable.wprofile68, R.drawable.wprofile68},
            new int[]{R.drawable.wprofile69, R.drawable.wprofile69},
            new int[]{R.drawable.wprofile70, R.drawable.wprofile70},
            new int[]{R.drawable.wprofile71, R.drawable.wprofile71},
            new int[]{R.drawable.wprofile72, R.drawable.wprofile72},
            new int[]{R.drawable.wprofile73, R.drawable.wprofile73},
            new int[]{R.drawable.wprofile74, R.drawable.wprofile74},
            new int[]{R.drawable.wprofile75, R.drawable.wprofile75},
            new int[]{R.drawable.wprofile76, R.drawable.wprofile76},
            new int[]{R.drawable.wprofile77, R.drawable.wprofile77},
            new int[]{R.drawable.wprofile78, R.drawable.wprofile78},
            new int[]{R.drawable.wprofile79, R.drawable.wprofile79},
            new int[]{R.drawable.wprofile80, R.drawable.wprofile80},
            new int[]{R.drawable.wprofile81, R.drawable.wprofile81},
            new int[]{R.drawable.wprofile82, R.drawable.wprofile82},
            new int[]{R.drawable.wprofile83, R.drawable.wprofile83},
            new int[]{R.drawable.wprofile84_left, R.drawable.wprofile84},
            new int[]{R.drawable.wprofile85_left, R.drawable.wprofile85},
            new int[]{R.drawable.wprofile86_left, R.drawable.wprofile86},
            new int[]{R.drawable.wprofile87_left, R.drawable.wprofile87},
            new int[]{R.drawable.wprofile88_left, R.drawable.wprofile88},
            new int[]{R.drawable.wprofile89_left, R.drawable.wprofile89},
            new int[]{R.drawable.wprofile90, R.drawable.wprofile90},
            new int[]{R.drawable.wprofile91, R.drawable.wprofile91},
            new int[]{R.drawable.wprofile92, R.drawable.wprofile92},
            new int[]{R.drawable.wprofile93, R.drawable.wprofile93},
            new int[]{R.drawable.wprofile94, R.drawable.wprofile94},
            new int[]{R.drawable.wprofile95, R.drawable.wprofile95},
            new int[]{R.drawable.wprofile96, R.drawable.wprofile96},
            new int[]{R.drawable.wprofile97, R.drawable.wprofile97},
            new int[]{R.drawable.wprofile98, R.drawable.wprofile98},
            new int[]{R.drawable.wprofile99, R.drawable.wprofile99},
            new int[]{R.drawable.wprofile100, R.drawable.wprofile100},
            new int[]{R.drawable.wprofile101, R.drawable.wprofile101},
            new int[]{R.drawable.wprofile102, R.drawable.wprofile102},
            new int[]{R.drawable.wprofile103, R.drawable.wprofile103},
            new int[]{R.drawable.wprofile104, R.drawable.wprofile104}
    };

    /**
     * Builds the database handle immediately from the dialog's context, so the dialog must already
     * be able to supply a context at construction. The female choice cannot change later without
     * building a new adapter.
     */
    public ProfileCharacterAdapter(ProfileCharacterDialog profileFragment, boolean female) {
        this.fragment = profileFragment;
        this.female = female;
        this.prefs = new CoupleDatabase(profileFragment.requireContext());
    }

    /**
     * Binds one grid cell, where i is the character index, imageView the avatar and imageView2 its
     * lock badge. Visibility and the click listener are set on both paths because RecyclerView
     * reuses views, and a cell left with an old listener or visibility would show stale state.
     */
    public final void bindCharacter(CircleImageView imageView, ImageView imageView2, int i) {
        // Indices at or beyond 105 have no row in profileImages. The avatar is hidden but keeps
        // its layout space (INVISIBLE), while the badge is removed entirely (GONE).
        if (i >= 105) {
            imageView.setVisibility(View.INVISIBLE);
            imageView2.setVisibility(View.GONE);
            // Clearing the listener stops a recycled view from still reacting to taps with the
            // handler from its previous binding.
            imageView.setOnClickListener(null);
            return;
        }
        // Needed because a recycled view may have been made INVISIBLE by the branch above.
        imageView.setVisibility(View.VISIBLE);
        int gender = female ? 1 : 0;
        // Stores the character index on the view itself. The listener created below is not passed
        // the index, so this tag is where this method records which character the view shows.
        imageView.setTag(i);
        // A new Random picks one of the 24 colors on every bind. The same character can therefore
        // get a different background each time its row is rebound, for example after scrolling
        // away and back.
        imageView.setCircleBackgroundColor(Color.parseColor(colors[new Random().nextInt(colors.length)]));
        // gender ^ 1 flips the column: female gives 1 ^ 1 = 0 and male gives 0 ^ 1 = 1. For i = 25
        // a female adapter draws profile25_left and a male one draws profile25; for i = 3 both
        // draw profile4.
        imageView.setImageResource(profileImages[i][gender ^ 1]);
        // The local copy is the lock for the block below. Holding the prefs monitor serializes
        // this read with any other code that synchronizes on the same CoupleDatabase instance.
        CoupleDatabase database = this.prefs;
        // Characters from index 90 on show a lock until their flag is set
        synchronized (database) {
            // Reads flag key 3300 + i with default 0, so a key never written counts as locked.
            // Trace: i = 40 hides the badge with no read at all, because the || short-circuits. i
            // = 95 reads key 3395 and hides the badge only when the stored value is exactly 1; any
            // other value leaves it VISIBLE.
            imageView2.setVisibility(((i < 90 || database.getFlag(3300 + i, 0) == 1) ? 1 : 0) == 0 ? View.VISIBLE : View.GONE);
        }
        // A new listener object is created on every bind and replaces whatever listener the
        // recycled view held before.
        imageView.setOnClickListener(new DialogClickListener5(this, 8));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        // Returns a constant rather than a size derived from the image tables, so rows added to
        // those tables show nothing new until this is raised. Each extra row here adds three
        // cells.
        return 35;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder returns an AvatarViewHolder for every view
        // type.
        AvatarViewHolder holder = (AvatarViewHolder) viewHolder;
        // Row position p covers indices 3p, 3p+1 and 3p+2. Row 2 gives 6, 7 and 8, and the last
        // row, 34, gives 102, 103 and 104.
        int firstIndex = position * 3;
        bindCharacter(holder.avatarOne, holder.badgeOne, firstIndex);
        bindCharacter(holder.avatarTwo, holder.badgeTwo, firstIndex + 1);
        bindCharacter(holder.avatarThree, holder.badgeThree, firstIndex + 2);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with the parent so the item gets layout parameters, but with attachToRoot
        // false, because RecyclerView attaches item views itself and a view already added to the
        // parent would fail when attached again.
        View view = LayoutInflater.from(this.fragment.requireContext()).inflate(R.layout.profile_character_item, viewGroup, false);
        AvatarViewHolder avatarViewHolder = new AvatarViewHolder(view);
        // The holder's view fields are filled after construction, so bindCharacter depends on all
        // six lookups below. The ids pair up by position: imageView41 with ivLock1, imageView42
        // with ivLock2 and imageView43 with ivLock3.
        avatarViewHolder.avatarOne = view.findViewById(R.id.imageView41);
        avatarViewHolder.avatarTwo = view.findViewById(R.id.imageView42);
        avatarViewHolder.avatarThree = view.findViewById(R.id.imageView43);
        avatarViewHolder.badgeOne = view.findViewById(R.id.ivLock1);
        avatarViewHolder.badgeTwo = view.findViewById(R.id.ivLock2);
        avatarViewHolder.badgeThree = view.findViewById(R.id.ivLock3);
        return avatarViewHolder;
    }
}
