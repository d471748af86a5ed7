/*
 * Connects a LinesView to a LinesRepository in both directions. The line the view selects is fed
 * back to the repository as the new primary line, and each list the repository publishes is split
 * into its first element, shown as the primary line, and the rest. Failures from the repository go
 * to the view's state action. bind returns one CompositeSubscription, and unsubscribing it
 * detaches all four streams.
 */
package com.solvarel.veon.common.lines;

import com.solvarel.common.Preconditions;
import com.solvarel.common.rx.util.RxTransformers;
import com.solvarel.veon.common.lines.model.SubscriptionLine;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public final class LinesPresenter {

    private final LinesRepository linesRepository;

    public LinesPresenter(final LinesRepository linesRepository) {
        this.linesRepository = Preconditions.checkNotBlank(linesRepository, "linesRepository");
    }

    public Subscription bind(final LinesView view) {

        Preconditions.checkNotBlank(view, "view");

        final CompositeSubscription subscriptions = new CompositeSubscription();

        // A selection swaps the repository's cached list and republishes it through the same
        // subject that getLines() returns, so the split below runs again with the new order.
        subscriptions.add(view.getSelectedLine().subscribe(linesRepository.makePrimaryAction()));

        final Observable<List<SubscriptionLine>> lines = linesRepository.getLines();

        // The empty list that clear() publishes is skipped, because get(0) throws on it.
        final Observable<SubscriptionLine> primaryLine = lines.filter(newLines -> !newLines.isEmpty())
                .map(newLines -> newLines.get(0));
        // An empty list passes through unchanged so the view can clear its other lines; for
        // example [A, B, C] gives primary A and others [B, C], and [A] gives others [].
        final Observable<List<SubscriptionLine>> otherLines = lines.map(newLines -> newLines.isEmpty()
                ? newLines : newLines.subList(1, newLines.size()));

        subscriptions.add(RxTransformers.applyTransform(primaryLine, view.getPrimaryLineAction()));
        subscriptions.add(RxTransformers.applyTransform(otherLines, view.getOtherLinesAction()));

        subscriptions.add(RxTransformers.applyTransform(linesRepository.observeLinesState(), view.getLinesStateAction()));

        return subscriptions;
    }

}
