/*
 * Shows FAQs as an expandable list in which each FAQs entry is a group and each entry in its
 * FAQAnswers list is a child. A group row shows a 1-based question number and the question text. A
 * child row shows one answer. Both pick the Arabic or English description through
 * AppUtility.isLocaleArabic on every bind. Typefaces (bold for question rows, semibold for
 * answers) are set once when a row is inflated, and the views are cached in holders stored in each
 * row's tag.
 */
package com.valdavan.melody.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.valdavan.melody.R;
import com.valdavan.melody.model.FAQs;
import com.valdavan.melody.utils.AppUtility;

import java.util.List;

public class FAQListAdapter extends BaseExpandableListAdapter {

    private Activity mActivity;
    private LayoutInflater mInflater;
    private List<FAQs> mFAQList;
    private Typeface tfBold;
    private Typeface tfSemiBold;

    public FAQListAdapter(Activity activity, List<FAQs> FAQList) {

        mActivity = activity;
        mFAQList = FAQList;
        mInflater = mActivity.getLayoutInflater();
        tfBold = AppUtility.getTypeFace(mActivity, "ProximaNova-Bold.otf");
        tfSemiBold = AppUtility.getTypeFace(mActivity, "ProximaNova-Semibold.otf");

    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {

        childViewHolder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_faq_answer, null);
            holder = new childViewHolder();
            holder.tvAnswer = (TextView) convertView.findViewById(R.id.item_faq_answer_tv_answer);
            holder.tvAnswer.setTypeface(tfSemiBold);
            convertView.setTag(holder);
        } else {
            holder = (childViewHolder) convertView.getTag();
        }

        // Chooses DescriptionArabic or DescriptionEng of the answer at childPosition within this
        // group's FAQAnswers list.
        holder.tvAnswer.setText(AppUtility.isLocaleArabic(mActivity) ? mFAQList.get(groupPosition).FAQAnswers
                .get(childPosition).DescriptionArabic
                : mFAQList.get(groupPosition).FAQAnswers.get(childPosition).DescriptionEng);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Child count comes straight from the group's FAQAnswers list, so the list must be
        // non-null for every FAQ.
        return mFAQList.get(groupPosition).FAQAnswers.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        // One group for each FAQ in the list, in list order.
        return mFAQList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        groupViewHolder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_faq_question, null);
            holder = new groupViewHolder();
            holder.tvQuestionNumber = (TextView) convertView.findViewById(R.id.item_faq_question_tv_question_number);
            holder.tvQuestion = (TextView) convertView.findViewById(R.id.item_faq_question_tv_question);
            holder.tvQuestionNumber.setTypeface(tfBold);
            holder.tvQuestion.setTypeface(tfBold);

            convertView.setTag(holder);
        } else {
            holder = (groupViewHolder) convertView.getTag();
        }

        // Concatenating with stringAsBlank() makes the number a CharSequence; passing a bare int
        // to setText would select the resource-id overload. Group 0 shows a number ending in 1,
        // group 1 one ending in 2.
        holder.tvQuestionNumber.setText(AppUtility.stringAsBlank() + (groupPosition + 1));
        // The question text uses the locale check made at bind time, so it follows the current
        // locale even on recycled rows.
        holder.tvQuestion.setText(AppUtility.isLocaleArabic(mActivity) ? mFAQList.get(groupPosition).DescriptionArabic
                : mFAQList.get(groupPosition).DescriptionEng);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private static class groupViewHolder {
        public TextView tvQuestionNumber;
        TextView tvQuestion;
    }

    private static class childViewHolder {
        TextView tvAnswer;
    }
}
