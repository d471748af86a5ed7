package com.jaldatro.ep.wallet.base;

import android.support.annotation.NonNull;

import com.jaldatro.ep.wallet.mvp.MvpView;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Factory that creates a no-op MvpView for the view type declared by a presenter class.
 */
final class NullMvpViewFactory {

    private NullMvpViewFactory() {
        // no instance
    }

    /**
     * Walks up from the presenter class to the first parameterized superclass. There it picks the
     * first type argument that is an interface extending MvpView. For example, "extends
     * BasePresenterImp<LoginView>" yields LoginView. If no argument qualifies, the search repeats
     * from the next superclass up.
     */
    public static <V extends MvpView> V getInstance(@NonNull Class<?> presenterSubclass) {
        Class<V> mvpViewClass = null;
        Class<?> currentClass = presenterSubclass;

        try {
            while (mvpViewClass == null) {
                // Loop through the inheritance hierarchy to find the super class that
                // has the type <T extends MvpView>
                Type superClass = currentClass.getGenericSuperclass();

                while (!(superClass instanceof ParameterizedType)) {
                    currentClass = currentClass.getSuperclass();
                    superClass = currentClass.getGenericSuperclass();
                }

                // Superclass has been found. Now search the class for T extends MvpView
                Type[] genericTypes = ((ParameterizedType) superClass).getActualTypeArguments();
                for (Type type : genericTypes) {
                    // A type argument that is not a plain class, such as a type variable, fails
                    // this cast. It is then rethrown as IllegalArgumentException.
                    Class<?> clazz = (Class<?>) type;

                    if (clazz.isInterface() && isSubTypeOfMvpView(clazz)) {
                        mvpViewClass = (Class<V>) clazz;
                        break;
                    }
                }

                // Moves one level up, so the next pass inspects a higher superclass.
                currentClass = currentClass.getSuperclass();
            }

            return NoOp.of(mvpViewClass);
        } catch (ClassCastException e) {
            throw new IllegalArgumentException(("The generic type <V extends MvpView> must be the first generic " +
                    "type argument of class " + presenterSubclass.getSimpleName() + " (per convention). Otherwise we " +
                    "can't determine which type of View this Presenter coordinates."), e);
        }
    }

    /**
     * Checks recursively through superinterfaces; MvpView itself counts as a match.
     */
    private static boolean isSubTypeOfMvpView(Class<?> clazz) {
        if (clazz.equals(MvpView.class)) {
            return true;
        }
        else {
            Class<?>[] interfaces = clazz.getInterfaces();
            for (Class<?> anInterface : interfaces) {
                if (isSubTypeOfMvpView(anInterface)) {
                    return true;
                }
            }

            return false;
        }
    }
}
