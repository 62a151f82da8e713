/*
 * A custom RelativeLayout that builds a rewards help screen as soon as it is constructed. Each
 * constructor calls initViews, which inflates reward_points_layout into this view, sets fonts and
 * HTML-formatted texts, and picks the first-time or second-time panel from the "welcome"
 * preference. It then shows a progress bar and posts a task that runs 2000 ms later. That task
 * hides the bar and fills contentContainer with one prebuilt card for each enabled help entry in
 * RewardManager's list. The cards are inflated once per run and shared across the loop, so the
 * order of entries decides what each card shows.
 */
package com.talvivik.offline.reward.help;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvivik.offline.TalvivikApplication;
import com.talvivik.offline.R;
import com.talvivik.offline.core.service.UserService;
import com.talvivik.offline.model.RewardHelp;
import com.talvivik.offline.reward.RewardManager;
import com.talvivik.offline.storage.PreferenceManager2;
import com.talvivik.offline.utils.Util;

import java.util.ArrayList;

/**
 * Keeps references to the views found in initViews so the delayed task can fill them without
 * looking them up again.
 */
public class RewardPointsLayout extends RelativeLayout {
    /**
     * Kept as a field because the delayed task inflates the card layouts with it after initViews
     * has returned.
     */
    LayoutInflater inflater;
    /**
     * contentContainer only receives cards from the delayed task, while progressBar is a
     * LinearLayout shown only until that task runs.
     */
    LinearLayout contentContainer, progressBar;
    /**
     * Created in initViews on the constructing thread, so the delayed card-building task runs on
     * that thread's looper.
     */
    private Handler handler;
    private LinearLayout firstTimeLayout, secondTimeLayout;
    /**
     * Only the first fourteen of these get the Druk font in initViews; redeemTxt, rewardTxt and
     * rewardUpdateDateTxt are given HTML or plain text there instead.
     */
    private TextView downloadTxt, downloadPtTxt, playTxt, playPtTxt, shareAppTxt, shareAppPtTxt, shareMovTxt, shareAppOnlyTxt,
            shareAppOnlyPtTxt, frShareTxt, frShareAppMovPtTxt, frShareAppMovTxt, frShareAppTxt, frShareAppPtTxt, redeemTxt,
            connectTxt, rewardTxt, browseTxt, updateNumberTxt, rewardUpdateDateTxt;
    private LinearLayout browseBtn, updateNumberBtn, myRewardBtn;


    /**
     * Every constructor goes straight to initViews, so creating the view in code or from XML both
     * start the same layout build and the same 2000 ms timer.
     */
    public RewardPointsLayout(Context context) {
        super(context);
        initViews();
    }

    public RewardPointsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RewardPointsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * This four-argument form matches the RelativeLayout constructor that the platform adds at API
     * level 21.
     */
    public RewardPointsLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }


    private void initViews() {
        inflater = LayoutInflater.from(getContext());
        // With attachToRoot set to true, the layout's children are added to this view and the
        // returned root is this view itself, so the findViewById calls below search this view's
        // own tree.
        View inflate = inflater.inflate(R.layout.reward_points_layout, this, true);
        // A no-argument Handler binds to the looper of the calling thread, so construction must
        // happen on a thread with a looper, normally the main thread, where the later view changes
        // are allowed.
        handler = new Handler();
        contentContainer = (LinearLayout) inflate.findViewById(R.id.white_layout);
        progressBar = (LinearLayout) inflate.findViewById(R.id.reward_progressbar);

        // Each label and point text for the download, play and share rows gets the same medium
        // typeface right after lookup.
        downloadTxt = (TextView) inflate.findViewById(R.id.reward_download_txt);
        downloadTxt.setTypeface(Util.fontDrukText_Medium);
        downloadPtTxt = (TextView) inflate.findViewById(R.id.reward_download_pt_txt);
        downloadPtTxt.setTypeface(Util.fontDrukText_Medium);
        playTxt = (TextView) inflate.findViewById(R.id.reward_play_txt);
        playTxt.setTypeface(Util.fontDrukText_Medium);
        playPtTxt = (TextView) inflate.findViewById(R.id.reward_play_pt_txt);
        playPtTxt.setTypeface(Util.fontDrukText_Medium);
        shareAppTxt = (TextView) inflate.findViewById(R.id.reward_shareapp_txt);
        shareAppTxt.setTypeface(Util.fontDrukText_Medium);
        shareAppPtTxt = (TextView) inflate.findViewById(R.id.reward_shareapp_pt_txt);
        shareAppPtTxt.setTypeface(Util.fontDrukText_Medium);
        shareMovTxt = (TextView) inflate.findViewById(R.id.reward_sharemov_txt);
        shareMovTxt.setTypeface(Util.fontDrukText_Medium);
        shareAppOnlyTxt = (TextView) inflate.findViewById(R.id.reward_shareapponly_txt);
        shareAppOnlyTxt.setTypeface(Util.fontDrukText_Medium);
        shareAppOnlyPtTxt = (TextView) inflate.findViewById(R.id.reward_shareapponly_pt_txt);
        shareAppOnlyPtTxt.setTypeface(Util.fontDrukText_Medium);
        frShareTxt = (TextView) inflate.findViewById(R.id.reward_frshare_txt);
        frShareTxt.setTypeface(Util.fontDrukText_Medium);
        frShareAppMovTxt = (TextView) inflate.findViewById(R.id.reward_frshare_appmov_txt);
        frShareAppMovTxt.setTypeface(Util.fontDrukText_Medium);
        frShareAppMovPtTxt = (TextView) inflate.findViewById(R.id.reward_frshare_appmov_pt_txt);
        frShareAppMovPtTxt.setTypeface(Util.fontDrukText_Medium);
        frShareAppTxt = (TextView) inflate.findViewById(R.id.reward_frshare_app_txt);
        frShareAppTxt.setTypeface(Util.fontDrukText_Medium);
        frShareAppPtTxt = (TextView) inflate.findViewById(R.id.reward_frshare_app_pt_txt);
        frShareAppPtTxt.setTypeface(Util.fontDrukText_Medium);

        redeemTxt = (TextView) inflate.findViewById(R.id.redeemTxt);
        connectTxt = (TextView) inflate.findViewById(R.id.connectTxt);
        rewardTxt = (TextView) inflate.findViewById(R.id.rewardTxt);
        browseTxt = (TextView) inflate.findViewById(R.id.browseTxt);
        updateNumberTxt = (TextView) inflate.findViewById(R.id.updateNumberTxt);
        rewardUpdateDateTxt = (TextView) inflate.findViewById(R.id.rewardUpdateDateTxt);
        firstTimeLayout = (LinearLayout) inflate.findViewById(R.id.first_time_layout);
        secondTimeLayout = (LinearLayout) inflate.findViewById(R.id.second_time_layout);
        browseBtn = (LinearLayout) inflate.findViewById(R.id.browseBtn);
        updateNumberBtn = (LinearLayout) inflate.findViewById(R.id.updateNumberBtn);
        myRewardBtn = (LinearLayout) inflate.findViewById(R.id.myRewardBtn);
        // The stored mobile number is wrapped in bold tags before it replaces the "usernumber"
        // placeholder. For example, 12345 becomes "<b>12345</b>", and string concatenation turns a
        // null value into "<b>null</b>".
        String usernumber = "<b>" + UserService.retrieveString("usermobilenumber") + "</b>";
        // This local String shadows the connectTxt field, so the TextView field of that name is
        // not changed here.
        String connectTxt = getResources().getString(R.string.redeem_txt).replace("usernumber", usernumber);
        // The fromHtml overload that takes a mode flag exists only from API 24 (N), so older
        // devices fall back to the single-argument form with the same input.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            redeemTxt.setText(Html.fromHtml(connectTxt, Html.FROM_HTML_MODE_COMPACT));
            rewardTxt.setText(Html.fromHtml(getResources().getString(R.string.reward_txt), Html.FROM_HTML_MODE_COMPACT));
        } else {
            redeemTxt.setText(Html.fromHtml(connectTxt));
            rewardTxt.setText(Html.fromHtml(getResources().getString(R.string.reward_txt)));
        }
        // The update date must be both non-null and non-empty before it replaces the "updatedate"
        // placeholder in the reward_updated_txt string. RewardManager.load() is called once for
        // each check and once more for the value.
        if (RewardManager.load().getUpdateDate() != null && !RewardManager.load().getUpdateDate().isEmpty()) {
            String updateDate = RewardManager.load().getUpdateDate();
            String rewardUpdatedTxt = getResources().getString(R.string.reward_updated_txt).replace("updatedate", updateDate);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                rewardUpdateDateTxt.setText(Html.fromHtml(rewardUpdatedTxt, Html.FROM_HTML_MODE_COMPACT));
            } else {
                rewardUpdateDateTxt.setText(Html.fromHtml(rewardUpdatedTxt));
            }
        } else {
            // Without a date the text is cleared, so the view never shows the placeholder string.
            rewardUpdateDateTxt.setText("");
        }


        // Any stored value for "welcome", whatever its content, selects the second-time panel, and
        // only a null result shows the first-time panel. Exactly one of the two is visible after
        // this block.
        if (PreferenceManager2.getInstance(TalvivikApplication.appContext).get("welcome") != null) {
            firstTimeLayout.setVisibility(View.GONE);
            secondTimeLayout.setVisibility(View.VISIBLE);
        } else {
            firstTimeLayout.setVisibility(View.VISIBLE);
            secondTimeLayout.setVisibility(View.GONE);
        }
        progressBar.setVisibility(View.VISIBLE);
        // The 2000 ms delay is fixed. It does not wait for the help list, which is read only
        // inside run().
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                // Inflating with attachToRoot false gives the card the container's layout params
                // without adding it yet. A card is added only when a matching help entry fills it
                // without an exception.
                View layoutInflater = inflater.inflate(R.layout.rewards_content_layout_one, contentContainer, false);
                ImageView layoutImg = (ImageView) layoutInflater.findViewById(R.id.layoutImg);
                TextView layoutTitleTxt = (TextView) layoutInflater.findViewById(R.id.layoutTitleTxt);
                layoutTitleTxt.setTypeface(Util.fontDrukText_Medium);
                TextView layoutPointTxt = (TextView) layoutInflater.findViewById(R.id.layoutPointTxt);
                layoutPointTxt.setTypeface(Util.fontDrukText_Medium);
                TextView onwardLayOne = (TextView) layoutInflater.findViewById(R.id.onwardLayOne);
                onwardLayOne.setTypeface(Util.fontDrukText_Medium);

                // A second copy of the same single-image card layout, used for "wfm" entries.
                View layoutInflaterWFM = inflater.inflate(R.layout.rewards_content_layout_one, contentContainer, false);
                ImageView layoutImgWFM = (ImageView) layoutInflaterWFM.findViewById(R.id.layoutImg);
                TextView layoutTitleTxtWFM = (TextView) layoutInflaterWFM.findViewById(R.id.layoutTitleTxt);
                layoutTitleTxtWFM.setTypeface(Util.fontDrukText_Medium);
                TextView layoutPointTxtWFM = (TextView) layoutInflaterWFM.findViewById(R.id.layoutPointTxt);
                layoutPointTxtWFM.setTypeface(Util.fontDrukText_Medium);
                TextView onwardLayOneWFM = (TextView) layoutInflaterWFM.findViewById(R.id.onwardLayOne);
                onwardLayOneWFM.setTypeface(Util.fontDrukText_Medium);

                // The two-image sharing card, used only for "sasm" entries.
                View layoutTwo = inflater.inflate(R.layout.rewards_content_layout_two, contentContainer, false);
                ImageView shareAppImg = (ImageView) layoutTwo.findViewById(R.id.shareAppImg);
                ImageView shareOneImg = (ImageView) layoutTwo.findViewById(R.id.shareOneImg);
                TextView shareOneTitleTxt = (TextView) layoutTwo.findViewById(R.id.shareOneTitleTxt);
                shareOneTitleTxt.setTypeface(Util.fontDrukText_Medium);
                TextView shareTwoTitleTxt = (TextView) layoutTwo.findViewById(R.id.shareTwoTitleTxt);
                shareTwoTitleTxt.setTypeface(Util.fontDrukText_Medium);
                TextView layoutPointTxtSharingTwo = (TextView) layoutTwo.findViewById(R.id.layoutPointTxt);
                layoutPointTxtSharingTwo.setTypeface(Util.fontDrukText_Medium);
                TextView onwardLayTwo = (TextView) layoutTwo.findViewById(R.id.onwardLayTwo);
                onwardLayTwo.setTypeface(Util.fontDrukText_Medium);

                // A third copy of the single-image card, used for "sa" entries.
                View layoutInflaterSHA = inflater.inflate(R.layout.rewards_content_layout_one, contentContainer, false);
                ImageView layoutImgSHA = (ImageView) layoutInflaterSHA.findViewById(R.id.layoutImg);
                TextView layoutTitleTxtSHA = (TextView) layoutInflaterSHA.findViewById(R.id.layoutTitleTxt);
                layoutTitleTxtSHA.setTypeface(Util.fontDrukText_Medium);
                TextView layoutPointTxtSHA = (TextView) layoutInflaterSHA.findViewById(R.id.layoutPointTxt);
                layoutPointTxtSHA.setTypeface(Util.fontDrukText_Medium);
                TextView onwardLayOneSHA = (TextView) layoutInflaterSHA.findViewById(R.id.onwardLayOne);
                onwardLayOneSHA.setTypeface(Util.fontDrukText_Medium);

                // The friends card for "wfs" entries. It has a main image, a description and up to
                // two sub-rows, each with an image, a title and points.
                View layoutThree = inflater.inflate(R.layout.rewards_content_layout_three, contentContainer, false);
                ImageView frdImg = (ImageView) layoutThree.findViewById(R.id.frdImg);
                TextView titleTxt = (TextView) layoutThree.findViewById(R.id.titleTxt);
                titleTxt.setTypeface(Util.fontDrukText_Medium);
                TextView descTxt = (TextView) layoutThree.findViewById(R.id.descTxt);
                descTxt.setTypeface(Util.fontSimplonBP_Regular);
                TextView subTitleOne = (TextView) layoutThree.findViewById(R.id.subTitleOne);
                subTitleOne.setTypeface(Util.fontDrukText_Medium);
                TextView subTitleTwo = (TextView) layoutThree.findViewById(R.id.subTitleTwo);
                subTitleTwo.setTypeface(Util.fontDrukText_Medium);
                TextView subPointOneTxt = (TextView) layoutThree.findViewById(R.id.subPointOneTxt);
                subPointOneTxt.setTypeface(Util.fontDrukText_Medium);
                TextView subPointTwoTxt = (TextView) layoutThree.findViewById(R.id.subPointTwoTxt);
                subPointTwoTxt.setTypeface(Util.fontDrukText_Medium);
                TextView onwardLayThree = (TextView) layoutThree.findViewById(R.id.onwardLayThree);
                onwardLayThree.setTypeface(Util.fontDrukText_Medium);
                ImageView shareAppFrdsImg = (ImageView) layoutThree.findViewById(R.id.shareAppFrdsImg);
                ImageView shareMovieFrdsImg = (ImageView) layoutThree.findViewById(R.id.shareMovieFrdsImg);
                ImageView shareOnlyAppImg = (ImageView) layoutThree.findViewById(R.id.shareOnlyAppImg);
                // The list is read when the task runs, not at construction. An empty list leaves
                // the container empty while the progress bar stays hidden.
                ArrayList<RewardHelp> rewardHelpList = RewardManager.load().getHelpList();
                if (rewardHelpList.size() > 0) {
                    for (RewardHelp help : rewardHelpList) {
                        // Entries whose type is not enabled are skipped entirely, so their card is
                        // never filled or added.
                        boolean typeEnabled = RewardManager.load().isTypeEnabled(help.getType());
                        if (typeEnabled) {
                            // points containing "~" show only the first part plus the "onward" label
                            if (help.getType().equalsIgnoreCase("dm")) {
                                try {
                                    // getIdentifier returns 0 for an unknown drawable name, and
                                    // getDrawable(0) throws. The catch absorbs that error, and an
                                    // empty image list fails the same way, so in either case the
                                    // card is left out.
                                    int id_list = getResources().getIdentifier(help.getImage().get(0), "drawable", getContext().getPackageName());
                                    layoutImg.setImageDrawable(ContextCompat.getDrawable(getContext(), id_list));
                                    layoutTitleTxt.setText(help.getTitle().get(0));
                                    if (help.getPts().contains("~")) {
                                        // For example, "100~500" splits to ["100", "500"] and
                                        // shows "100". "100~" gives ["100"]. A lone "~" gives an
                                        // empty array, so ptsAry[0] throws and the card is
                                        // dropped.
                                        String[] ptsAry = help.getPts().split("~");
                                        layoutPointTxt.setText(ptsAry[0]);
                                        onwardLayOne.setVisibility(View.VISIBLE);
                                    } else {
                                        layoutPointTxt.setText(help.getPts());
                                        onwardLayOne.setVisibility(View.GONE);
                                    }
                                    // addView is the last step inside the try, so a failure at any
                                    // earlier step keeps this card out of the container.
                                    contentContainer.addView(layoutInflater);

                                } catch (Exception e) {
                                }
                            } else if (help.getType().equalsIgnoreCase("wfm")) {
                                try {
                                    int id_list = getResources().getIdentifier(help.getImage().get(0), "drawable", getContext().getPackageName());
                                    layoutImgWFM.setImageDrawable(ContextCompat.getDrawable(getContext(), id_list));
                                    layoutTitleTxtWFM.setText(help.getTitle().get(0));
                                    if (help.getPts().contains("~")) {
                                        String[] ptsAry = help.getPts().split("~");
                                        layoutPointTxtWFM.setText(ptsAry[0]);
                                        onwardLayOneWFM.setVisibility(View.VISIBLE);
                                    } else {
                                        layoutPointTxtWFM.setText(help.getPts());
                                        onwardLayOneWFM.setVisibility(View.GONE);
                                    }
                                    contentContainer.addView(layoutInflaterWFM);

                                } catch (Exception e) {
                                }
                            } else if (help.getType().equalsIgnoreCase("sasm")) {
                                try {
                                    int id_list1 = getResources().getIdentifier(help.getImage().get(0), "drawable", getContext().getPackageName());
                                    // This card needs at least two image names and two titles. A
                                    // missing second entry raises an index error, and the whole
                                    // card is skipped.
                                    int id_list2 = getResources().getIdentifier(help.getImage().get(1), "drawable", getContext().getPackageName());
                                    Drawable imageDrawable = ContextCompat.getDrawable(getContext(), id_list1);
                                    shareAppImg.setImageDrawable(imageDrawable);
                                    shareOneImg.setImageDrawable(ContextCompat.getDrawable(getContext(), id_list2));
                                    shareOneTitleTxt.setText(help.getTitle().get(0).toString());
                                    shareTwoTitleTxt.setText(help.getTitle().get(1).toString());
                                    if (help.getPts().contains("~")) {
                                        String[] ptsAry = help.getPts().split("~");
                                        layoutPointTxtSharingTwo.setText(ptsAry[0]);
                                        onwardLayTwo.setVisibility(View.VISIBLE);
                                    } else {
                                        layoutPointTxtSharingTwo.setText(help.getPts());
                                        onwardLayTwo.setVisibility(View.GONE);
                                    }
                                    // This card is added only after both images, both titles and
                                    // the points are set.
                                    contentContainer.addView(layoutTwo);
                                } catch (Exception e) {
                                }
                            } else if (help.getType().equalsIgnoreCase("sa")) {
                                try {
                                    int id_list = getResources().getIdentifier(help.getImage().get(0), "drawable", getContext().getPackageName());
                                    layoutImgSHA.setImageDrawable(ContextCompat.getDrawable(getContext(), id_list));
                                    layoutTitleTxtSHA.setText(help.getTitle().get(0));
                                    if (help.getPts().contains("~")) {
                                        String[] ptsAry = help.getPts().split("~");
                                        layoutPointTxtSHA.setText(ptsAry[0]);
                                        onwardLayOneSHA.setVisibility(View.VISIBLE);
                                    } else {
                                        layoutPointTxtSHA.setText(help.getPts());
                                        onwardLayOneSHA.setVisibility(View.GONE);
                                    }
                                    contentContainer.addView(layoutInflaterSHA);

                                } catch (Exception e) {
                                }
                            } else if (help.getType().equalsIgnoreCase("wfs")) {
                                try {
                                    int id_list_app = getResources().getIdentifier(help.getImage().get(0), "drawable", getContext().getPackageName());
                                    // The main image comes from the entry itself. The first and
                                    // second image names of the first "other" item go to
                                    // shareAppFrdsImg and shareMovieFrdsImg, so getOther() must
                                    // hold at least one item with two images.
                                    int id_list_movie = getResources().getIdentifier(help.getOther().get(0).getImage().get(0), "drawable", getContext().getPackageName());
                                    int id_list_all = getResources().getIdentifier(help.getOther().get(0).getImage().get(1), "drawable", getContext().getPackageName());
                                    Drawable imageDrawable = ContextCompat.getDrawable(getContext(), id_list_app);
                                    frdImg.setImageDrawable(imageDrawable);
                                    shareAppFrdsImg.setImageDrawable(ContextCompat.getDrawable(getContext(), id_list_movie));
                                    shareMovieFrdsImg.setImageDrawable(ContextCompat.getDrawable(getContext(), id_list_all));
                                    // The second "other" item is optional. When it is absent, its
                                    // image, title and points views are hidden instead of left
                                    // with layout defaults.
                                    if (help.getOther().size() > 1) {
                                        int id_list_only_app = getResources().getIdentifier(help.getOther().get(1).getImage().get(0), "drawable", getContext().getPackageName());
                                        Drawable imageDrawableOnly = ContextCompat.getDrawable(getContext(), id_list_only_app);
                                        shareOnlyAppImg.setImageDrawable(imageDrawableOnly);
                                        subTitleTwo.setText(help.getOther().get(1).getTitle().get(0));
                                        subPointTwoTxt.setText(help.getOther().get(1).getPts());
                                        // The final text is the part before "~" when one is
                                        // present, otherwise the whole string. Unlike the other
                                        // rows, this row toggles no onward label.
                                        subPointTwoTxt.setText(help.getOther().get(1).getPts().contains("~") ? help.getOther().get(1).getPts().split("~")[0] : help.getOther().get(1).getPts());
                                    } else {
                                        shareOnlyAppImg.setVisibility(View.GONE);
                                        subTitleTwo.setVisibility(View.GONE);
                                        subPointTwoTxt.setVisibility(View.GONE);
                                    }
                                    // Joins the first two titles of the first "other" item with "
                                    // + ", so "A" and "B" show as "A + B". Fewer than two titles
                                    // throws, and the card is dropped.
                                    subTitleOne.setText(help.getOther().get(0).getTitle().get(0) + " + " + help.getOther().get(0).getTitle().get(1));
                                    // Only the first sub-row's points control onwardLayThree. The
                                    // same "~" rule as the other cards picks the visible part.
                                    if (help.getOther().get(0).getPts().contains("~")) {
                                        subPointOneTxt.setText(help.getOther().get(0).getPts().split("~")[0]);
                                        onwardLayThree.setVisibility(View.VISIBLE);
                                    } else {
                                        subPointOneTxt.setText(help.getOther().get(0).getPts());
                                        onwardLayThree.setVisibility(View.GONE);
                                    }
                                    // Title and description come from the top-level entry. The
                                    // description is the one text on this card set in the Simplon
                                    // typeface.
                                    titleTxt.setText(help.getTitle().get(0));
                                    descTxt.setText(help.getDesc());
                                    // Added last, so a missing "other" item, title or drawable at
                                    // any earlier step keeps the whole friends card off the
                                    // screen.
                                    contentContainer.addView(layoutThree);
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                }
            }
        }, 2000);

    }


}
