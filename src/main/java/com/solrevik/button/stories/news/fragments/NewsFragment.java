/*
 * Shows the news list in a RecyclerView and keeps it current through a shared news presenter and
 * EventBus events. The presenter is attached and asked for news in onResume and detached in
 * onPause, and news handed to updateScreen goes into the adapter. Between onStart and onStop the
 * fragment receives bus events: news or user changes trigger a new news request, and invite
 * outcomes show a Snackbar. For an accepted invite, the user is first loaded on an IO thread.
 * Tapping an item opens the page of the user attached to that news item.
 */
package com.solrevik.button.stories.news.fragments;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solrevik.button.BaseActivity;
import com.solrevik.button.ButtonPresentersHolder;
import com.solrevik.button.R;
import com.solrevik.button.database.BEUserItemUpdate;
import com.solrevik.button.db.model.NewsItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.repository.UserItemRepository;
import com.solrevik.button.eventbus.news.BENewsItemDeleted;
import com.solrevik.button.eventbus.news.BENewsItemUpdated;
import com.solrevik.button.eventbus.users.BEInviteAccept;
import com.solrevik.button.eventbus.users.BEInviteDecline;
import com.solrevik.button.eventbus.users.BEInviteError;
import com.solrevik.button.stories.common.SimpleObserver;
import com.solrevik.button.stories.common.recyclerview.DividerItemDecoration;
import com.solrevik.button.stories.common.widget.ItemClickListener;
import com.solrevik.button.stories.news.adapters.NewsAdapter;
import com.solrevik.button.stories.news.presenters.NewsPresenterInterface;
import com.solrevik.button.stories.news.presenters.NewsPresenterView;
import com.solrevik.button.utils.ButtonTextUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewsFragment extends Fragment implements NewsPresenterView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.news_list)
    RecyclerView recyclerView;
    @BindView(R.id.root)
    View root;

    private Unbinder binder;
    private NewsPresenterInterface newsPresenter;
    private NewsAdapter newsAdapter;

    public static NewsFragment newInstance() {
        NewsFragment fragment = new NewsFragment();
        // The arguments bundle carries no values.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter comes from an app-wide holder, so this fragment shares it rather than
        // owning it; every later use is null-checked.
        newsPresenter = ButtonPresentersHolder.getInstance().getNewsPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_layout, container, false);
        // The returned Unbinder is kept so onDestroyView can release the views bound here.
        binder = ButterKnife.bind(this, view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setSmoothScrollbarEnabled(true);

        recyclerView.setLayoutManager(layoutManager);

        DefaultItemAnimator animator = new DefaultItemAnimator();
        // Add and remove animations each run for 300 ms.
        animator.setAddDuration(300);
        animator.setRemoveDuration(300);

        recyclerView.setItemAnimator(animator);

        // A tap resolves the position to a NewsItem and opens that item's user page; a missing
        // item or user does nothing. The host activity must be a BaseActivity or the cast throws.
        newsAdapter = new NewsAdapter(getActivity(), new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                NewsItem newsItem = newsAdapter.getNewsItem(position);
                if (newsItem != null) {
                    UserItem userItem = newsItem.getUserItem();
                    if (userItem != null) {
                        ((BaseActivity)getActivity()).getActivityMediator().showUserPage(userItem.getSeq());
                    }
                }
            }
        });
        // Stable ids let RecyclerView match items across setNews calls, so the adapter must give
        // each item a distinct id.
        newsAdapter.setHasStableIds(true);

        recyclerView.setAdapter(newsAdapter);

        toolbar.setNavigationIcon(R.drawable.ic_action_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity returns null once the fragment is detached, and the tap is ignored
                // then.
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        });

        toolbar.setTitle(getString(R.string.title_activity_notifications));

        // Above API 21 the theme-aware getDrawable overload is used; older builds use the
        // single-argument form.
        if (Build.VERSION.SDK_INT > 21) {
            recyclerView.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.divider, getActivity().getTheme())));
        } else {
            recyclerView.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.divider)));
        }

        // NewsItemDecoration only delegates to the base class, so it adds no offsets and draws
        // nothing extra.
        recyclerView.addItemDecoration(new NewsItemDecoration());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (newsPresenter != null) {
            // Attach comes before requestNews, so the presenter has this fragment as its view when
            // the request is made.
            newsPresenter.attach(getActivity(), this);
            newsPresenter.requestNews();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (newsPresenter != null) {
            // Detaching in onPause pairs with the attach in onResume, so the presenter holds this
            // view only while the fragment is resumed.
            newsPresenter.detach();
        }
    }

    @Override
    public void updateScreen(List<NewsItem> news) {
        if (newsAdapter != null) {
            // The adapter is null until onCreateView has built it, and an update that arrives
            // before then is dropped.
            newsAdapter.setNews(news);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (binder != null) {
            // Unbinding releases the views bound in onCreateView, so the bound fields must not be
            // used after this.
            binder.unbind();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registering in onStart and unregistering in onStop limits bus delivery to the period
        // when the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);

        super.onStop();
    }

    /**
     * ASYNC handlers run on a background thread, so here and in the other refresh handlers
     * requestNews is called off the main thread.
     */
    @Subscribe (threadMode = ThreadMode.ASYNC)
    public void updatedNews(BENewsItemUpdated newsItemUpdated) {
        if (newsPresenter != null) {
            newsPresenter.requestNews();
        }
    }

    @Subscribe (threadMode = ThreadMode.ASYNC)
    public void deletedNews(BENewsItemDeleted newsItemDeleted) {
        if (newsPresenter != null) {
            newsPresenter.requestNews();
        }
    }

    @Subscribe (threadMode = ThreadMode.ASYNC)
    public void inviteAcceptDone(final BEInviteAccept accept) {
        // Looks up the accepted user by seq on an IO thread and shows the greeting on the main
        // thread. An empty seq or a detached activity completes without emitting, so no Snackbar
        // appears, and any exception goes to onError.
        Observable.create(new Observable.OnSubscribe<UserItem>() {
            @Override
            public void call(Subscriber<? super UserItem> subscriber) {
                if (subscriber != null && !subscriber.isUnsubscribed()) {
                    try {
                        String seq = accept.getSeq();
                        if (!TextUtils.isEmpty(seq)) {
                            Activity activity = getActivity();
                            if (activity != null) {
                                UserItem userItem = UserItemRepository.getUserItemForSeq(getActivity(), seq);
                                subscriber.onNext(userItem);
                            }
                        }
                        // Completion is sent whether or not a user was emitted.
                        subscriber.onCompleted();
                    } catch (Throwable tr) {
                        subscriber.onError(tr);
                    }
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<UserItem>() {
                    @Override
                    public void onNext(UserItem userItem) {
                        if (userItem != null) {
                            Activity activity = getActivity();
                            // The check runs again on the main thread because the fragment may
                            // have been detached, or its views unbound, while the lookup ran.
                            if (activity != null && root != null) {
                                String hello = activity.getString(R.string.invite_accepted, ButtonTextUtils.composeOnlyFirstName(userItem, ""));
                                Snackbar.make(root, hello, Snackbar.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * MAIN delivery is used because Snackbar works with views, and root must still be bound when
     * the event arrives.
     */
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void inviteDeclineDone(BEInviteDecline decline) {
        Snackbar.make(root, R.string.invite_declined, Snackbar.LENGTH_SHORT).show();
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void inviteError(BEInviteError error) {
        Snackbar.make(root, R.string.invite_accepte_error, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * User changes also refresh the list, because news items carry a UserItem.
     */
    @Subscribe (threadMode = ThreadMode.ASYNC)
    public void userUpdated(BEUserItemUpdate userItemUpdate) {
        if (newsPresenter != null) {
            newsPresenter.requestNews();
        }
    }

    public class NewsItemDecoration extends RecyclerView.ItemDecoration {
        public NewsItemDecoration() {
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDrawOver(c, parent, state);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

        }
    }
}
