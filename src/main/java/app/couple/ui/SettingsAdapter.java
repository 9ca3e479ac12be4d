/*
 * Builds and shows a settings list in a RecyclerView. rebuildItems fills the items list with a
 * header, section titles, menu rows and dividers, and the adapter maps each ListItem's
 * itemViewType to one of four layouts. Account rows appear only while a couple is linked. The
 * push-notice row is the one expanded row, and it shows a themed switch instead of an arrow. The
 * activity is held weakly, and rebuildItems, refresh and onBindViewHolder each return early once
 * it is finishing or destroyed. Colours come from the activity's ColorTheme when one is set,
 * otherwise from dark-mode or fixed defaults.
 */
package app.couple.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.materialswitch.MaterialSwitch;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import core.Cancellable;
import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.SMainActivity;

public final class SettingsAdapter extends RecyclerView.Adapter
{
    // ── Item types ────────────────────────────────────────────────────────────
    private static final int TYPE_HEADER = 0;
    /**
     * No constant exists for the value 1, and every itemViewType other than 0, 2 and 3 falls to
     * the default case in onCreateViewHolder.
     */
    private static final int TYPE_DIVIDER = 2;
    private static final int TYPE_SECTION = 3;

    public volatile boolean attached = false;

    /**
     * Held weakly so the adapter does not keep a closed activity reachable; get() returns null
     * once the activity is collected, so reads go through getActivity or isActivityAlive.
     */
    public WeakReference<SMainActivity> activityRef;
    public boolean darkMode = false;
    /**
     * A reference taken in the constructor; if the activity later assigns a different ColorTheme
     * to its field, this adapter keeps the old one.
     */
    public ColorTheme theme = null;

    public Cancellable pendingLoad = null;
    /**
     * cancelPendingCall cancels this and sets it back to null.
     */
    public Cancellable pendingCall = null;

    public ArrayList<ListItem> items = null;

    /**
     * True only while onBindViewHolder applies the stored checked state to the push switch, and
     * false at every other moment.
     */
    public boolean suppressToggle = false;

    /**
     * Reads the theme and dark-mode flag once, then builds the list right away so getItemCount is
     * correct before the first layout pass.
     */
    public SettingsAdapter(SMainActivity activity)
    {
        activityRef = new WeakReference<>(activity);
        items = new ArrayList<>();
        theme = activity.themeColors;
        darkMode = AppUtils.isDarkTheme(activity);

        rebuildItems();
    }

    public final SMainActivity getActivity()
    {
        return activityRef.get(); 
    }

    /**
     * Any exception from cancel is swallowed and the field is nulled, so calling this twice or
     * with nothing pending does nothing.
     */
    public final void cancelPendingCall()
    {
        if (pendingCall != null)
        { try { pendingCall.cancel(); } catch (Exception e) {} pendingCall = null; }
    }
   
    /**
     * Clears and refills items in display order without notifying RecyclerView, so callers other
     * than refresh must notify themselves. If the activity is gone it returns before clear(),
     * leaving the previous rows untouched.
     */
    public final void rebuildItems()
    {
        if (!isActivityAlive())
            return;

        Context context = getActivity();
        items.clear();

        ListItem header = new ListItem("header", context.getString(R.string.settings));
        header.itemViewType = TYPE_HEADER;
        header.clickable = false;
        items.add(header);

        // Decides whether the account section (section title, nickname, couple info, account info
        // and a divider) is added; without a link the list goes straight from the header to the
        // notification section.
        if (AppUtils.isCoupleLinked(false))
        {
            items.add(ListItem.createSection(context.getString(R.string.account)));

            ListItem editProfile = new ListItem("edit_profile", context.getString(R.string.nickname_edit));
            editProfile.iconRes = R.drawable.nickname_icon;
            // Stored for completeness, but onBindViewHolder re-reads the nickname for this id, so
            // a renamed nickname shows on the next bind even without a rebuild.
            editProfile.tag = AppUtils.formatNickname(AppUtils.getNickname());
            items.add(editProfile);

            // Dereferences AppUtils.currentCouple, so it relies on that object being non-null
            // whenever isCoupleLinked(false) returned true just above.
            String coupleNames = AppUtils.currentCouple.user1Name + " \u2661 " + AppUtils.currentCouple.user2Name;
            ListItem coupleInfo = new ListItem("couple_info", context.getString(R.string.couple_info));
            coupleInfo.iconRes = R.drawable.couple_info;
            coupleInfo.tag = coupleNames;
            items.add(coupleInfo);

            ListItem accountInfo = new ListItem("account_info", context.getString(R.string.account_info));
            accountInfo.iconRes = R.drawable.profile;
            items.add(accountInfo);

            ListItem accountDivider = new ListItem("divider", "");
            accountDivider.itemViewType = TYPE_DIVIDER;
            accountDivider.clickable = false;
            items.add(accountDivider);
        }
     
        items.add(ListItem.createSection(context.getString(R.string.notification)));

        ListItem pushNotice = new ListItem("push_notice", context.getString(R.string.push_notice));
        pushNotice.iconRes = 0;
        pushNotice.visible = false;
        pushNotice.clickable = isNotificationEnabled();
        // expanded makes onBindViewHolder draw a switch instead of an arrow; the switch's enabled
        // state and the row's alpha are recomputed there on every bind.
        pushNotice.expanded = true;
        items.add(pushNotice);

        ListItem noticeDivider = new ListItem("divider", "");
        noticeDivider.itemViewType = TYPE_DIVIDER;
        noticeDivider.clickable = false;
        items.add(noticeDivider);

        items.add(ListItem.createSection(context.getString(R.string.app_info)));

        // Fallback kept if the package lookup below throws; if versionName comes back null, the
        // tag is null and the row's subtitle is hidden at bind time.
        String appVersion = "1.0.0";
        if (isActivityAlive())
        {
            Context ctx = getActivity();
            try
            {
                PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
                appVersion = pInfo.versionName;
            }
            catch (Exception e) {}
        }
        ListItem version = new ListItem("app_version", context.getString(R.string.app_version));
        version.iconRes = R.drawable.info;
        version.tag = appVersion;
        // visible = false hides the arrow on this row; the row stays clickable and keeps full
        // alpha.
        version.visible = false;
        items.add(version);
        
        ListItem infoDivider = new ListItem("divider", "");
        infoDivider.itemViewType = TYPE_DIVIDER;
        infoDivider.clickable = false;
        items.add(infoDivider);
   
        items.add(ListItem.createSection(context.getString(R.string.surport)));

        ListItem review = new ListItem("review", context.getString(R.string.review_nagigi));
        review.iconRes = 0;
        review.tag = context.getString(R.string.review_des);
        items.add(review);

        ListItem bugReport = new ListItem("bug_report", context.getString(R.string.report_bug));
        bugReport.iconRes = 0;
        bugReport.tag = context.getString(R.string.report_bug_des);
        items.add(bugReport);

        ListItem translation = new ListItem("translation", context.getString(R.string.trans_request));
        translation.iconRes = 0;
        translation.tag = context.getString(R.string.trans_request_des);
        items.add(translation);

        ListItem shareApp = new ListItem("share_app", context.getString(R.string.app_share));
        shareApp.iconRes = 0;
        shareApp.tag = context.getString(R.string.app_share_des);
        items.add(shareApp);

        ListItem logout = new ListItem("logout", context.getString(R.string.logout));
        logout.iconRes = 0;
        logout.visible = false;
        items.add(logout);
    }


    /**
     * A finishing activity counts as dead as well as a destroyed or collected one, so no rows are
     * built or bound while it closes.
     */
    public final boolean isActivityAlive()
    {
        Activity a = (Activity)activityRef.get();
        return (a != null && !a.isFinishing() && !a.isDestroyed());
    }
 
    /**
     * State 0 is off. Any nonzero state is enabled while a couple is linked, but without a link
     * only state 1 is. Example: state 2 with no link gives false, state 2 with a link gives true.
     * getActivity is used without a null check, so callers check isActivityAlive first.
     */
    public final boolean isNotificationEnabled()
    {
        Context context = getActivity();
        SharedPreferences pref = context.getSharedPreferences("couplewidget", Context.MODE_PRIVATE);
        int notiState = pref.getInt("SHARED_NOTI_STATE", 0);

        return (notiState != 0 && (AppUtils.isCoupleLinked(false) == true || notiState == 1));
    }   
   
    // ── RecyclerView Adapter 구현 ──────────────────────────────────────────────

    @Override
    public final int getItemCount()
    {
        // Safe on a null list, which gives zero rows.
        return (items == null) ? 0 : items.size();
    }

    @Override
    public final int getItemViewType(int position)
    {
        return ((ListItem)items.get(position)).itemViewType;
    }

    /**
     * Use this rather than rebuildItems alone when the list is already showing, since
     * notifyDataSetChanged makes RecyclerView rebind every row.
     */
    public final void refresh()
    {
        if (!isActivityAlive())
            return;

        rebuildItems();
        notifyDataSetChanged();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Returning here leaves a recycled holder showing whatever it was last bound to.
        if (!isActivityAlive())
            return;

        ListItem item = (ListItem)items.get(position);

        // The holder's class picks the branch; onCreateViewHolder creates a matching holder class
        // for each view type, so it agrees with the item's type.
        if (holder instanceof TitleViewHolder3)
        {
            ((TitleViewHolder3)holder).titleView.setText(item.name);
        }
        else if (holder instanceof SettingViewHolder)
        {
            SettingViewHolder vh = (SettingViewHolder)holder;
            ImageView arrowIcon = vh.arrowIcon;
            ImageView iconView = vh.icon;
            TextView subtitleView = vh.subtitleText;
            View containerView = vh.container;
            MaterialSwitch toggle = vh.toggleSwitch;

            // 아이콘
            if (item.iconRes != 0)
            {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(item.iconRes);
            }
            else
            {
                iconView.setVisibility(View.GONE);
            }

            // 텍스트
            vh.titleText.setText(item.name);

            // 설명
            if (item.tag != null && !item.tag.isEmpty())
            {
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setText(item.tag);

                if ("edit_profile".equals(item.id))
                    subtitleView.setText(AppUtils.formatNickname(AppUtils.getNickname()));
            }
            else
            {
                subtitleView.setVisibility(View.GONE);
            }

            if (item.expanded)
            {
                toggle.setVisibility(View.VISIBLE);
                arrowIcon.setVisibility(View.GONE);

                // The first matching state wins: index 0 applies when checked and index 1 when
                // unchecked, so each colour array below lists the on colour then the off colour.
                int[][] states = {
                    new int[] { android.R.attr.state_checked },
                    new int[] {-android.R.attr.state_checked }
                };

                int thumbOn, trackOn, trackOff;
                int thumbOff = Color.parseColor("#FAFAFA");

                int subColor = Color.parseColor("#dfdfdf");
                thumbOn = 0xFFFFFFFF;
                trackOff = 0xFFEEEEEE;

                // A theme takes precedence over dark mode; the off colours are the accent (or
                // white in dark mode) passed through ColorHelper.adjust at fixed fractions, 0.65
                // for the thumb, 0.15 for the track and 0.40 for the track decoration.
                if (theme != null)
                {
                    thumbOff = ColorHelper.adjust(0.65f, theme.accentColor);
                    trackOff = ColorHelper.adjust(0.15f, theme.accentColor);
                    subColor = ColorHelper.adjust(0.40f, theme.accentColor);
                }
                else if (darkMode == true)
                {
                    thumbOff = ColorHelper.adjust(0.65f, (int)0xFFFFFFFF);
                    trackOff = ColorHelper.adjust(0.15f, (int)0xFFFFFFFF);
                    subColor = ColorHelper.adjust(0.40f, (int)0xFFFFFFFF);
                }
      
                int addColor = (theme != null) ? theme.secondaryColor : AppUtils.defaultColor;
                trackOn = addColor;
                // With a theme the thumb uses its primary colour; otherwise it contrasts with the
                // track, dark if the track's luminance exceeds 0.6 and white below that. Example:
                // a track with luminance 0.8 gets the dark thumb.
                thumbOn = (theme != null) ? theme.primaryColor : (ColorUtils.calculateLuminance(addColor) > 0.6) ? 0xFF1C1C1E : 0xFFFFFFFF; 

                ColorStateList thumbCST  = new ColorStateList(states, new int[]{ thumbOn, thumbOff });
                ColorStateList trackCST  = new ColorStateList(states, new int[]{ trackOn, trackOff });
                // Colour 0 is fully transparent, so the track decoration only shows while the
                // switch is off.
                ColorStateList subTrackCST  = new ColorStateList(states, new int[]{ 0, subColor });

                toggle.setThumbTintList(thumbCST);
                toggle.setTrackTintList(trackCST);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                    toggle.setTrackDecorationTintList(subTrackCST);

                // The old listener is removed before setChecked so restoring the stored state on a
                // recycled holder does not fire the listener of whatever row it last showed.
                toggle.setOnCheckedChangeListener(null);
                suppressToggle = true;
                // Checked only when push is on and the system still allows notifications
                boolean checked = true;
                Context context = getActivity();
                // Only stored state 1 can show as checked; any other nonzero state shows unchecked
                // even though isNotificationEnabled may still count it as enabled.
                if (context.getSharedPreferences("couplewidget", Context.MODE_PRIVATE).getInt("SHARED_NOTI_STATE", 0) == 1)
                {
                    SMainActivity activity = getActivity();
                    if (activity != null && !NotificationManagerCompat.from(activity).areNotificationsEnabled())
                        checked = false;
                }
                else
                {
                    checked = false;
                }
                toggle.setChecked(checked);
                suppressToggle = false; 
                toggle.setOnClickListener(new NoOpClickListener());
                // PushToggleListener gets this adapter, the holder and the item, and is attached
                // only after setChecked so it never sees the programmatic change.
                toggle.setOnCheckedChangeListener(new PushToggleListener(this, vh, item));
                toggle.setEnabled(isNotificationEnabled());

                // The row itself does not take clicks; only the switch responds, and both it and
                // the row's alpha follow isNotificationEnabled on each bind.
                containerView.setClickable(false);

                containerView.setAlpha((isNotificationEnabled() == true) ? 1f : 0.4f);
            }
            else
            {
                toggle.setVisibility(View.GONE);
                arrowIcon.setVisibility(item.visible ? View.VISIBLE : View.GONE);
                containerView.setClickable(true);
                // A fresh click listener carrying this adapter and the item replaces whatever a
                // recycled holder held from its last row.
                containerView.setOnClickListener(new com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.g0_2(14, this, item));
                // Non-clickable rows are dimmed to half alpha but still get a click listener.
                containerView.setAlpha(item.clickable ? 1.0f : 0.5f); 
            }
        }
        else if (holder instanceof TextViewHolder2)
        {
            ((TextViewHolder2)holder).titleText.setText(item.name);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        RecyclerView.ViewHolder pressViewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Local copy of the theme; colours set below are applied once per holder, and binding
        // never recolours them.
        ColorTheme theme = this.theme;

        switch (viewType)
        {
            case TYPE_HEADER: 
            {
                View headerView = inflater.inflate(R.layout.item_s_setting_header, parent, false);

                SMainActivity.setupHeaderCloseButton(getActivity(), headerView);

                TitleViewHolder3 vh = new TitleViewHolder3(headerView);
                vh.titleView = (TextView)headerView.findViewById(R.id.tvHeaderTitle);

                // This TextView is used only for its background, as a coloured rule under the
                // title.
                TextView vLine = (TextView)headerView.findViewById(R.id.textViewLine);
                if (theme != null)
                {
                    vh.titleView.setTextColor(theme.accentColor);
                    vLine.setBackgroundColor(theme.accentColor);
                    vLine.setAlpha(0.4f);
                }

                pressViewHolder = vh;
            }
            break;
            case TYPE_SECTION: 
            {
                View itemView = inflater.inflate(R.layout.item_s_settings_section, parent, false);
                TextViewHolder2 vh = new TextViewHolder2(itemView);
                vh.titleText = (TextView)itemView.findViewById(R.id.tvSectionTitle);

                if (theme != null)
                    vh.titleText.setTextColor(theme.secondaryColor);
                pressViewHolder = vh;
            }
            break;
            case TYPE_DIVIDER: 
            {
                View itemView = inflater.inflate(R.layout.item_s_settings_divider, parent, false);
                SimpleViewHolder vh = new SimpleViewHolder(itemView);
                vh.cardRoot = (View)itemView.findViewById(R.id.divider);

                if (theme != null)
                { vh.cardRoot.setBackgroundColor(theme.accentColor); vh.cardRoot.setAlpha(0.4f); }
                pressViewHolder = vh;
            }
            break;
            // Every other view type gets the menu-row layout, with the switch, arrow, icon and
            // both texts looked up once here.
            default:
            {
                View itemView = inflater.inflate(R.layout.item_s_settings_menu, parent, false);

                SettingViewHolder vh = new SettingViewHolder(itemView);
                vh.container = (RelativeLayout)itemView.findViewById(R.id.menuItemLayout);

                vh.icon = (ImageView)itemView.findViewById(R.id.ivMenuIcon);
                vh.titleText = (TextView)itemView.findViewById(R.id.tvMenuTitle);
                vh.subtitleText = (TextView)itemView.findViewById(R.id.tvMenuSubtitle);
                vh.arrowIcon = (ImageView)itemView.findViewById(R.id.ivMenuArrow);
                vh.toggleSwitch = (MaterialSwitch)itemView.findViewById(R.id.switch1);
                
                if (theme != null)
                {
                    AppUtils.tintIcon(vh.icon, theme.accentColor);
                    vh.titleText.setTextColor(theme.accentColor);
                    vh.subtitleText.setTextColor(theme.accentColor);
                    vh.subtitleText.setAlpha(0.8f);
                    vh.arrowIcon.setColorFilter(theme.accentColor);
                }
                pressViewHolder = vh;
            }
            break;
        }

        // Never null, because the default case covers every view type not handled above.
        return pressViewHolder;
    }
} // (Adapter class end)
