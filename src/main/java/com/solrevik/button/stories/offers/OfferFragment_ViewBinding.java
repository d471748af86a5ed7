/*
 * Binds an OfferFragment's layout on top of the base offer bindings. The constructor looks up each
 * required view by id, assigns it to the fragment's fields and wires click listeners, and unbind
 * clears all of them again. The get button calls onClickGet, while both the play view and the
 * image call onClickPlay. Each view that has a listener is also kept in a private field so unbind
 * can remove that listener. unbind may run only once; a second call throws IllegalStateException.
 */
package com.solrevik.button.stories.offers;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvarel.components.toolbars.VeonLogoToolbar;
import com.solvarel.partners.audio.AudioPlaylistLayout;
import com.jaldatro.veon.R;

public class OfferFragment_ViewBinding extends BaseOfferFragment_ViewBinding {
    private OfferFragment target;

    private View getButtonView;
    private View playButtonView;
    private View imageView;

    public OfferFragment_ViewBinding(final OfferFragment target, View source) {
        // The superclass binds the base offer fields first. unbind reverses the order by calling
        // super last.
        super(target, source);

        this.target = target;

        // findRequiredView throws if the id is absent, naming the field in its message. A layout
        // missing any of these views therefore fails at bind time, not when the field is first
        // used.
        target.titleLayout = Utils.findRequiredView(source, R.id.title_layout, "field 'titleLayout'");
        target.subtitleView = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitleView'", TextView.class);
        target.termsTitleView = Utils.findRequiredView(source, R.id.terms_title, "field 'termsTitleView'");
        target.termsDivider = Utils.findRequiredView(source, R.id.terms_divider, "field 'termsDivider'");
        target.termsView = Utils.findRequiredViewAsType(source, R.id.terms, "field 'termsView'", TextView.class);
        target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
        target.veonToolbar = Utils.findRequiredViewAsType(source, R.id.veon_toolbar, "field 'veonToolbar'", VeonLogoToolbar.class);
        View view;
        view = Utils.findRequiredView(source, R.id.get, "field 'getButton' and method 'onClickGet'");
        // The get view is looked up once and then cast to Button, so one lookup serves both the
        // field and the click listener.
        target.getButton = Utils.castView(view, R.id.get, "field 'getButton'", Button.class);
        getButtonView = view;
        // The debouncing listener ignores further clicks until its re-enable has run on the main
        // thread, so a rapid double tap triggers one call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickGet();
            }
        });
        view = Utils.findRequiredView(source, R.id.play, "field 'playView' and method 'onClickPlay'");
        target.playView = view;
        playButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickPlay();
            }
        });
        target.progress = Utils.findRequiredView(source, R.id.progress_bar, "field 'progress'");
        target.mAudioPlaylistLayout = Utils.findRequiredViewAsType(source, R.id.playlist_view, "field 'mAudioPlaylistLayout'", AudioPlaylistLayout.class);
        // The image has no field in the fragment, only a click handler, so it is held here solely
        // so unbind can detach it.
        view = Utils.findRequiredView(source, R.id.image, "method 'onClickPlay'");
        imageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickPlay();
            }
        });
    }

    @Override
    public void unbind() {
        OfferFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second unbind throw instead of nulling the fields twice.
        this.target = null;

        target.titleLayout = null;
        target.subtitleView = null;
        target.termsTitleView = null;
        target.termsDivider = null;
        target.termsView = null;
        target.textView = null;
        target.veonToolbar = null;
        target.getButton = null;
        target.playView = null;
        target.progress = null;
        target.mAudioPlaylistLayout = null;

        // Removing the listeners drops the views' references to these anonymous handlers, which
        // capture the fragment.
        getButtonView.setOnClickListener(null);
        getButtonView = null;
        playButtonView.setOnClickListener(null);
        playButtonView = null;
        imageView.setOnClickListener(null);
        imageView = null;

        super.unbind();
    }
}
