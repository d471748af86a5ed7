/*
 * Supplies CommentMapper instances to Dagger. Every get() builds a new mapper with the no-argument
 * constructor and runs the members injector on it before returning it.
 */
package ru.brivarix.feed_sdk.presentation.screens.comments.mapper;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class CommentMapperFactory implements Factory<CommentMapper> {

    private final MembersInjector<CommentMapper> membersInjector;

    @Override
    public CommentMapper get() {
        return createInstance();
    }

    public CommentMapperFactory(MembersInjector<CommentMapper> membersInjector) {
        // This check runs only when assertions are enabled.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    public CommentMapper createInstance() {
        return MembersInjectors.injectMembers(membersInjector, new CommentMapper());
    }

    public static Factory<CommentMapper> create(
            MembersInjector<CommentMapper> membersInjector) {
        return new CommentMapperFactory(membersInjector);
    }
}
