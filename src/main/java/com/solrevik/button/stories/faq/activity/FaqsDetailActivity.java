/*
 * Shows the questions and answers of the FAQ topic held as the current selection by the
 * FaqsManager singleton. For each Item, a question row is added and then an answer row, so the
 * list alternates question, answer. Null texts are shown as empty strings, and the screen closes
 * at once when no topic is selected.
 */
package com.solrevik.button.stories.faq.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrevik.button.BaseActivity;
import com.solrevik.button.R;
import com.solrevik.button.stories.faq.faqsdata.FaqsManager;
import com.solrevik.button.stories.faq.faqsdata.pojo.FaqItem;
import com.solrevik.button.stories.faq.faqsdata.pojo.Item;
import com.solrevik.button.utils.ViewHelper;

import java.util.List;

public class FaqsDetailActivity extends BaseActivity  {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.content_list)
    LinearLayout contentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_faqs_detail);

        ButterKnife.bind(this);

        // The selection lives only in the manager singleton's memory, so it can be null if this
        // screen is opened without a topic having been chosen first.
        FaqItem selected = FaqsManager.getInstance(this).getSelected();

        if (selected == null) {
            // Closes the screen without building anything when no topic is selected.
            finish();
        } else {
            ViewHelper.setGoBackListener(toolbar);

            LayoutInflater layoutInflater = LayoutInflater.from(this);

            // Makes sure the list is empty before the rows for this topic are added.
            contentList.removeAllViews();

            String topic = selected.getTopic();

            // An empty topic keeps the toolbar's default title.
            if (!TextUtils.isEmpty(topic)) {
                toolbar.setTitle(topic);
            }

            List<Item> faqItemList = selected.getItems();

            // A topic with no item list produces an empty screen, not an error.
            if (faqItemList != null) {

                for (Item question : faqItemList) {
                    String questionText = question.getQuestion();
                    if (questionText == null) {
                        questionText = "";
                    }

                    String answer = question.getAnswer();
                    if (answer == null) {
                        answer = "";
                    }

                    View view = layoutInflater.inflate(R.layout.faq_item_question, contentList, false);
                    if (view != null) {
                        TextView questionContent = ButterKnife.findById(view, R.id.text);
                        questionContent.setText(questionText);
                    }

                    // The question row is added before its answer row, which keeps each pair
                    // adjacent in the list.
                    contentList.addView(view);

                    view = layoutInflater.inflate(R.layout.faq_item_answer, contentList, false);
                    TextView answerContent = ButterKnife.findById(view, R.id.text);
                    if (answerContent != null) {
                        answerContent.setText(answer);
                    }

                    contentList.addView(view);
                }
            }
        }
    }
}
