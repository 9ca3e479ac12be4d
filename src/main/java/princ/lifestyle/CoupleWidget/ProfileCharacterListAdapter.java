/*
 * Supplies a RecyclerView with 20 rows, each showing three circular profile images taken from
 * idProfileCHA, so the rows cover all 60 table entries in order. The isLeft flag given to the
 * constructor picks column 0 or 1 of every table row for the whole adapter. On each bind, every
 * image gets a background drawn at random from sColors and is tagged with its table row index.
 * Tapping an image writes that index into the popup's selectPos and then calls moveView(true) on
 * it. Separate optional listeners receive clicks and long clicks on a whole row by its adapter
 * position.
 */
package princ.lifestyle.CoupleWidget;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Random;

//RecyclerView 생성을 위한 Adapter 클래스
class ProfileCharacterListAdapter extends RecyclerView.Adapter<ProfileCharacterListAdapter.ViewHolder> {
    /**
     * The owning popup serves as the Context for inflating rows. Image taps also write its
     * selectPos field and call its moveView method.
     */
    private final ProfileCharacterPopup context;

    //RecyclerView의 클릭 리스너 정의
    public interface OnItemClickListener {
        /**
         * Receives the tapped row view and its adapter position; it is called only when a listener
         * is set and the position is valid.
         */
        void onItemClick(View v, int pos);
    }
    public interface OnItemLongClickListener {
        /**
         * Works like the click listener but for long presses; the adapter consumes a long press
         * only when this listener is present.
         */
        void onItemLongClick(View v, int pos);
    }
    //리스너 객체 참조를 저장하는 변수
    private OnItemClickListener listener;
    /**
     * Both listeners are optional and may stay null; the row handlers check for null first, so a
     * null listener leaves that gesture unhandled.
     */
    private OnItemLongClickListener longClickListener;
    /**
     * Can be called before or after rows are created, since the row handlers read the listener
     * field at each event rather than when the row is built.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    public void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * Holds one row's three image views, looked up once when the row is created so each bind can
     * reuse them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        CircleImageView iv1;
        CircleImageView iv2;
        CircleImageView iv3;

        ViewHolder(View itemView) {
            super(itemView);
            // In onBindViewHolder, iv1, iv2 and iv3 receive table rows position*3, position*3+1
            // and position*3+2.
            iv1 = itemView.findViewById(R.id.imageView41);
            iv2 = itemView.findViewById(R.id.imageView42);
            iv3 = itemView.findViewById(R.id.imageView43);
        }
    }

    /**
     * Fixed at construction: true shows column 0 of each table row, false shows column 1. Rows
     * whose two columns differ, those holding a _left resource, change with this flag.
     */
    boolean isLeft;
    public ProfileCharacterListAdapter(ProfileCharacterPopup context, boolean isLeft) {
        this.context=context;
        this.isLeft=isLeft;
    }

    @NonNull
    @Override
    public ProfileCharacterListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        //Item View를 inflate 한다.
        //그 다음 ViewHolder를 생성한다.
        //그 다음 ViewHolder를 리턴한다.
        View view = LayoutInflater.from(context).inflate(R.layout.profile_character_item, viewGroup, false);
        // The view is inflated with attachToRoot false because RecyclerView attaches rows itself.
        // The holder is built before the listeners so they can ask it for its position.
        ViewHolder viewHolder = new ViewHolder(view);

        // The row listeners are set once per created row, not per bind. Each click asks the holder
        // for its current position, so a reused or moved row reports where it now sits.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NO_POSITION is returned when the row has been removed or the data changed before
                // the next layout; such clicks are dropped.
                if(listener!=null && ((viewHolder.getBindingAdapterPosition()))!=RecyclerView.NO_POSITION) {
                    listener.onItemClick(v,  (viewHolder.getBindingAdapterPosition()));
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos=viewHolder.getBindingAdapterPosition();

                if(pos!=RecyclerView.NO_POSITION && longClickListener!=null) {
                    longClickListener.onItemLongClick(v,pos);
                    return true;
                }

                // Returning false lets the long press continue to normal handling, while returning
                // true above marks it consumed.
                return false;
            }
        });
        return viewHolder;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        holder.getBindingAdapterPosition();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.getBindingAdapterPosition();

    }

    //  화면에 보여지는 positon 위치의 View을  ViewHolder 에 설정한다.
    @Override
    public void onBindViewHolder(ProfileCharacterListAdapter.ViewHolder holder, final int position) {
        // Column index into idProfileCHA: 0 for the left character, 1 otherwise.
        int imgNumber;
        //left character
        if(isLeft) {
            imgNumber=0;
        }
        else {
            imgNumber=1;
        }

        // Example: position 4 reads rows 12, 13 and 14. The last position, 19, reads rows 57, 58
        // and 59, the final rows of the 60-row table, so the item count cannot grow past 20 unless
        // the table grows too.
        final int resId1 = idProfileCHA[position*3][imgNumber];
        final int resId2 = idProfileCHA[position*3+1][imgNumber];
        final int resId3 = idProfileCHA[position*3+2][imgNumber];

        // The tag holds the absolute table row rather than the adapter position, so the click
        // handlers need no arithmetic. It is rewritten on every bind because holders are reused
        // for other positions.
        holder.iv1.setTag(position*3);
        holder.iv2.setTag(position*3+1);
        holder.iv3.setTag(position*3+2);

        // nextInt(24) yields 0 to 23, matching the 24 entries of sColors. Each image draws on its
        // own, so two images in a row may share a color. Because colors are drawn anew on every
        // bind, a row scrolled away and back can show different colors.
        int color1=new Random().nextInt(24);
        int color2=new Random().nextInt(24);
        int color3=new Random().nextInt(24);

        // parseColor reads the "#rrggbb" strings in sColors; an entry in another format would make
        // it throw IllegalArgumentException.
        holder.iv1.setCircleBackgroundColor(Color.parseColor(sColors[color1]));
        holder.iv2.setCircleBackgroundColor(Color.parseColor(sColors[color2]));
        holder.iv3.setCircleBackgroundColor(Color.parseColor(sColors[color3]));


        // The ids come from the column chosen by isLeft, so a left-side list and a right-side list
        // can show different art for the same table row.
        holder.iv1.setImageResource(resId1);
        holder.iv2.setImageResource(resId2);
        holder.iv3.setImageResource(resId3);

        //각 아이템 클릭시 이벤트 추가
        holder.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast reads back the Integer set by setTag during bind. selectPos is assigned
                // before moveView(true) runs, so the popup sees the new index when it acts. The
                // index comes from the clicked view, not from position, so it matches whatever the
                // holder currently shows.
                context.selectPos=((Integer) view.getTag());
                context.moveView(true);
            }
        });
        holder.iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same steps as the first image, with the tag holding position*3+1.
                context.selectPos=((Integer) view.getTag());
                context.moveView(true);
            }
        });
        holder.iv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same steps as the first image, with the tag holding position*3+2.
                context.selectPos=((Integer) view.getTag());
                context.moveView(true);
            }
        });
    }


    // 전체 아이템 갯수 리턴, 총 20개
    @Override
    public int getItemCount() {
        // Twenty rows of three images equal the 60 rows of idProfileCHA.
        return 20;
    }

    //background color 목록
    public static String[] sColors = { "#dadada",
            "#9b9b9b",
            "#3b3b3b",
            "#faf7f3",
            "#f0e4d3",
            "#fcd8cd",
            "#78b9b5",
            "#91c8e4",
            "#3d74b6",
            "#c0c9ee",
            "#a2aadb",
            "#555879",
            "#ff9587",
            "#ba487f",
            "#722323",
            "#97b067",
            "#437057",
            "#2f5249",
            "#ffc107",
            "#f0a8d0",
            "#fadfa1",
            "#c96868",
            "#6482ad",
            "#ab886d"
    };


    /**
     * Each row pairs two drawable ids, column 0 for the left side and column 1 for the right. The
     * 60 rows are indexed by the tags set in onBindViewHolder, and so by selectPos.
     */
    public static int[][] idProfileCHA = {
            { R.drawable.profile1,R.drawable.profile1},
            { R.drawable.profile2,R.drawable.profile2},
            {R.drawable.profile3,R.drawable.profile3},
            {R.drawable.profile4,R.drawable.profile4},
            {R.drawable.profile5,R.drawable.profile5},
            {R.drawable.profile6,R.drawable.profile6},
            {R.drawable.profile7,R.drawable.profile7},
            {R.drawable.profile8,R.drawable.profile8},
            {R.drawable.profile9,R.drawable.profile9},
            {R.drawable.profile10,R.drawable.profile10},
            {R.drawable.profile11, R.drawable.profile11},
            {R.drawable.profile12,  R.drawable.profile12},
            {R.drawable.profile13,  R.drawable.profile13},
            {R.drawable.profile14,  R.drawable.profile14},
            {R.drawable.profile15,  R.drawable.profile15},
            {R.drawable.profile16,  R.drawable.profile16},
            {R.drawable.profile17,  R.drawable.profile17},
            {R.drawable.profile18,  R.drawable.profile18},
            {R.drawable.profile19,  R.drawable.profile19},
            {R.drawable.profile20,  R.drawable.profile20},
            {R.drawable.profile21,  R.drawable.profile21},
            {R.drawable.profile22,  R.drawable.profile22},
            {R.drawable.profile23,  R.drawable.profile23},
            {R.drawable.profile24,  R.drawable.profile24},
            {R.drawable.profile24_1,  R.drawable.profile24_1},
            {R.drawable.profile25_left,  R.drawable.profile25},
            {R.drawable.profile26_left,  R.drawable.profile26},
            {R.drawable.profile27_left,  R.drawable.profile27},
            {R.drawable.profile28_left,  R.drawable.profile28},
            {R.drawable.profile29_left,  R.drawable.profile29},
            {R.drawable.profile30_left,  R.drawable.profile30},
            {R.drawable.profile31,  R.drawable.profile31},
            {R.drawable.profile32,  R.drawable.profile32},
            {R.drawable.profile33,  R.drawable.profile33},
            {R.drawable.profile34,  R.drawable.profile34},
            {R.drawable.profile35,  R.drawable.profile35},
            {R.drawable.profile36,  R.drawable.profile36},
            {R.drawable.profile37,  R.drawable.profile37},
            {R.drawable.profile38,  R.drawable.profile38},
            {R.drawable.profile39,  R.drawable.profile39},
            {R.drawable.profile40,  R.drawable.profile40},
            {R.drawable.profile41,  R.drawable.profile41},
            {R.drawable.profile42,  R.drawable.profile42},
            {R.drawable.profile43,  R.drawable.profile43},
            {R.drawable.profile44,  R.drawable.profile44},
            {R.drawable.profile45,  R.drawable.profile45},
            {R.drawable.profile46,  R.drawable.profile46},
            {R.drawable.profile47,  R.drawable.profile47},
            {R.drawable.profile48,  R.drawable.profile48},
            {R.drawable.profile49,  R.drawable.profile49},
            {R.drawable.profile50,  R.drawable.profile50},
            {R.drawable.profile51,  R.drawable.profile51},
            {R.drawable.profile52,  R.drawable.profile52},
            {R.drawable.profile53,  R.drawable.profile53},
            {R.drawable.profile54,  R.drawable.profile54},
            {R.drawable.profile55,  R.drawable.profile55},
            {R.drawable.profile56,  R.drawable.profile56},
            {R.drawable.profile57,  R.drawable.profile57},
            {R.drawable.profile58,  R.drawable.profile58},
            {R.drawable.profile59,  R.drawable.profile59},
    };

    /**
     * Has the same 60-row, two-column shape as idProfileCHA, with its numbered resources in the
     * same order, so an index taken from idProfileCHA selects the matching entry here. This
     * adapter does not read it.
     */
    public static int[][] idProfileCHAWidget = {
            { R.drawable.wprofile1,R.drawable.wprofile1},
            { R.drawable.wprofile2,R.drawable.wprofile2},
            {R.drawable.wprofile3,R.drawable.wprofile3},
            {R.drawable.wprofile4,R.drawable.wprofile4},
            {R.drawable.wprofile5,R.drawable.wprofile5},
            {R.drawable.wprofile6,R.drawable.wprofile6},
            {R.drawable.wprofile7,R.drawable.wprofile7},
            {R.drawable.wprofile8,R.drawable.wprofile8},
            {R.drawable.wprofile9,R.drawable.wprofile9},
            {R.drawable.wprofile10,R.drawable.wprofile10},
            {R.drawable.wprofile11, R.drawable.wprofile11},
            {R.drawable.wprofile12,  R.drawable.wprofile12},
            {R.drawable.wprofile13,  R.drawable.wprofile13},
            {R.drawable.wprofile14,  R.drawable.wprofile14},
            {R.drawable.wprofile15,  R.drawable.wprofile15},
            {R.drawable.wprofile16,  R.drawable.wprofile16},
            {R.drawable.wprofile17,  R.drawable.wprofile17},
            {R.drawable.wprofile18,  R.drawable.wprofile18},
            {R.drawable.wprofile19,  R.drawable.wprofile19},
            {R.drawable.wprofile20,  R.drawable.wprofile20},
            {R.drawable.wprofile21,  R.drawable.wprofile21},
            {R.drawable.wprofile22,  R.drawable.wprofile22},
            {R.drawable.wprofile23,  R.drawable.wprofile23},
            {R.drawable.wprofile24,  R.drawable.wprofile24},
            {R.drawable.wprofile24_1,  R.drawable.wprofile24_1},
            {R.drawable.wprofile25_left,  R.drawable.wprofile25},
            {R.drawable.wprofile26_left,  R.drawable.wprofile26},
            {R.drawable.wprofile27_left,  R.drawable.wprofile27},
            {R.drawable.wprofile28_left,  R.drawable.wprofile28},
            {R.drawable.wprofile29_left,  R.drawable.wprofile29},
            {R.drawable.wprofile30_left,  R.drawable.wprofile30},
            {R.drawable.wprofile31,  R.drawable.wprofile31},
            {R.drawable.wprofile32,  R.drawable.wprofile32},
            {R.drawable.wprofile33,  R.drawable.wprofile33},
            {R.drawable.wprofile34,  R.drawable.wprofile34},
            {R.drawable.wprofile35,  R.drawable.wprofile35},
            {R.drawable.wprofile36,  R.drawable.wprofile36},
            {R.drawable.wprofile37,  R.drawable.wprofile37},
            {R.drawable.wprofile38,  R.drawable.wprofile38},
            {R.drawable.wprofile39,  R.drawable.wprofile39},
            {R.drawable.wprofile40,  R.drawable.wprofile40},
            {R.drawable.wprofile41,  R.drawable.wprofile41},
            {R.drawable.wprofile42,  R.drawable.wprofile42},
            {R.drawable.wprofile43,  R.drawable.wprofile43},
            {R.drawable.wprofile44,  R.drawable.wprofile44},
            {R.drawable.wprofile45,  R.drawable.wprofile45},
            {R.drawable.wprofile46,  R.drawable.wprofile46},
            {R.drawable.wprofile47,  R.drawable.wprofile47},
            {R.drawable.wprofile48,  R.drawable.wprofile48},
            {R.drawable.wprofile49,  R.drawable.wprofile49},
            {R.drawable.wprofile50,  R.drawable.wprofile50},
            {R.drawable.wprofile51,  R.drawable.wprofile51},
            {R.drawable.wprofile52,  R.drawable.wprofile52},
            {R.drawable.wprofile53,  R.drawable.wprofile53},
            {R.drawable.wprofile54,  R.drawable.wprofile54},
            {R.drawable.wprofile55,  R.drawable.wprofile55},
            {R.drawable.wprofile56,  R.drawable.wprofile56},
            {R.drawable.wprofile57,  R.drawable.wprofile57},
            {R.drawable.wprofile58,  R.drawable.wprofile58},
            {R.drawable.wprofile59,  R.drawable.wprofile59},
    };



}
