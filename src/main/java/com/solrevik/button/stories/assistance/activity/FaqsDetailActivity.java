/*
 * Shows one FAQ topic, with its name as the toolbar title and each question followed by its answer
 * as stacked rows. The item is the one FaqsManager reports as selected; if none is selected, the
 * activity closes at once. The content is built only once, in onCreate.
 */
package com.solrevik.button.stories.assistance.activity;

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
import com.solrevik.button.stories.assistance.faqsdata.FaqsManager;
import com.solrevik.button.stories.assistance.faqsdata.pojo.FaqItem;
import com.solrevik.button.stories.assistance.faqsdata.pojo.Item;
import com.solrevik.button.utils.ViewHelper;

import java.util.List;

public class FaqsDetailActivity extends BaseActivity {

    @BindView(R.id.toolbar) Toolbar toolbar;

    @BindView(R.id.content_list) LinearLayout contentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faqs_detail);

        ButterKnife.bind(this);

        FaqItem faqItem = FaqsManager.getInstance(this).getSelected();

        // With no selection the screen closes before drawing anything, and the return prevents the
        // null item from being used below.
        if (faqItem == null) {
            finish();
            return;
        }

        ViewHelper.setGoBackListener(toolbar);

        LayoutInflater inflater = LayoutInflater.from(this);
        // Clears anything the layout placed in the list before rows are added.
        contentList.removeAllViews();

        String title = faqItem.getTopic();

        // An empty topic leaves the toolbar title as it was.
        if (!TextUtils.isEmpty(title)) {
            toolbar.setTitle(title);
        }

        List<Item> items = faqItem.getItems();

        if (items != null) {
            for (Item item : items) {
                String question = item.getQuestion();

                // A null question or answer becomes an empty string, so every item still produces
                // its pair of rows.
                if (question == null) {
                    question = "";
                }

                String answer = item.getAnswer();

                if (answer == null) {
                    answer = "";
                }

                // Each item adds two rows, question then answer; three items give six rows in that
                // order.
                View v = inflater.inflate(R.layout.faq_item_question, contentList, false);

                if (v != null) {
                    final TextView text = ButterKnife.findById(v, R.id.text);
                    text.setText(question);
                }

                contentList.addView(v);

                v = inflater.inflate(R.layout.faq_item_answer, contentList, false);

                final TextView text = ButterKnife.findById(v, R.id.text);

                if (text != null) {
                    text.setText(answer);
                }

                contentList.addView(v);
            }
        }
    }
}
