/*
 * Supplies shared presenter plumbing: the attached view, a lazily created ModelImp, and a no-op
 * fallback view. After detachView, getView returns the fallback built from the subclass's view
 * type instead of null, and getString returns an empty string. detachView also destroys the model,
 * and a later getModel builds a new one. handleApiError turns a Retrofit error body into a
 * localized message via its ErrorType code.
 */
package com.jaldatro.ep.wallet.base;

import android.support.annotation.StringRes;

import com.jaldatro.ep.identitymanager.network.RetrofitException;
import com.jaldatro.ep.wallet.R;
import com.jaldatro.ep.wallet.mvp.Model;
import com.jaldatro.ep.wallet.mvp.ModelImp;
import com.jaldatro.ep.wallet.mvp.MvpView;
import com.jaldatro.ep.wallet.network.model.ErrorResponse;
import com.jaldatro.ep.wallet.network.model.ErrorType;

import java.io.IOException;

import timber.log.Timber;

/**
 * Base Presenter. Layer {Presenter} in MVP.
 */
public abstract class BasePresenterImp<T extends MvpView> implements BasePresenter<T> {

    /**
     * Built once per presenter; getView returns it while mView is null, so view calls made after
     * detaching do nothing.
     */
    private final T mNullView;

    private T mView;

    /**
     * Created on the first getModel call and set back to null by detachView.
     */
    private Model mModel;

    public BasePresenterImp(T view) {
        // attachView is overridable, so a subclass override runs here before that subclass's own
        // fields are initialised.
        attachView(view);

        // getClass() gives the runtime subclass, whose generic superclass carries the view
        // interface the factory resolves.
        mNullView = NullMvpViewFactory.getInstance(getClass());
    }

    @Override
    public void attachView(T view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
        // getModel creates a ModelImp if none exists, so detaching before the model was ever used
        // builds one only to destroy it; clearing mModel afterwards makes the next getModel start
        // fresh.
        getModel().onDestroy();
        mModel = null;
    }

    @Override
    public T getView() {
        final T myView;
        if (mView == null) {
            // Only logged here; assertViewIsAttached is the strict check that throws.
            Timber.e("getView: mView is null");
            myView = mNullView;
        }
        else {
            myView = mView;
        }

        return myView;
    }

    @Override
    public void assertViewIsAttached() {
        if (mView == null) {
            throw new NullPointerException("View cannot be null");
        }
    }

    @Override
    public boolean isViewAttached() {
        return (mView != null);
    }

    @Override
    public Model getModel() {
        if (mModel == null) {
            mModel = new ModelImp();
        }

        return mModel;
    }

    @Override
    public String getString(@StringRes int stringId) {
        // Stays empty while no view is attached, which also makes every handleApiError message
        // empty at that time.
        String resourceString = "";
        if (isViewAttached()) {
            resourceString = getView().getString(stringId);
        }

        return resourceString;
    }

    /**
     * Returns error string from response or general oops message.
     */
    protected String handleApiError(final Throwable throwable) {
        String apiErrorMessage;
        if (throwable instanceof RetrofitException) {
            RetrofitException retrofitException = (RetrofitException) throwable;

            try {
                // A null body makes getCode throw NullPointerException, and a null code makes the
                // enum switch throw it too; both land in the catch and yield the generic message.
                ErrorResponse errorResponse = retrofitException.getErrorBodyAs(ErrorResponse.class);
                ErrorType errorType = errorResponse.getCode();
                // Each listed ErrorType maps to its own string resource, e.g. a body whose code is
                // PIN_REQUIRED yields the pin-required text; GENERAL_ERROR has a message distinct
                // from the generic oops text.
                switch (errorType) {
                    case UNAUTHORIZED_TOKEN_ERROR:
                        apiErrorMessage = getString(R.string.jaldatro_wallet_error_unauthorized);
                        break;
                    case CREDIT_CARD_NOT_FOUND:
                        apiErrorMessage = getString(R.string.jaldatro_wallet_error_credit_card_not_found);
                        break;
                    case CREDIT_CARD_ALREADY_STORED:
                        apiErrorMessage = getString(R.string.jaldatro_wallet_error_credit_card_already_found);
                        break;
                    case GENERAL_ERROR:
                        apiErrorMessage = getString(R.string.jaldatro_wallet_error_general);
                        break;
                    case INTERNAL_ERROR:
                        apiErrorMessage = getString(R.string.jaldatro_wallet_error_internal);
                        break;
                    case PAYPAL_ERROR:
                        apiErrorMessage = getString(R.string.jaldatro_wallet_error_pay_pal);
                        break;
                    case WIND_ERROR:
                        apiErrorMessage = getString(R.string.jaldatro_wallet_error_wind);
                        break;
                    case WIND_UNPARSABLE:
                        apiErrorMessage = getString(R.string.jaldatro_wallet_error_wind_unparsable);
                        break;
                    case DATABASE_ERROR:
                        apiErrorMessage = getString(R.string.jaldatro_wallet_error_database);
                        break;
                    case PIN_NOT_CORRECT:
                        apiErrorMessage = getString(R.string.jaldatro_wallet_error_pin_incorrect);
                        break;
                    case PIN_REQUIRED:
                        apiErrorMessage = getString(R.string.jaldatro_wallet_error_pin_required);
                        break;
                    case AMOUNT_NOT_FOUND:
                        apiErrorMessage = getString(R.string.jaldatro_wallet_error_amount_not_found);
                        break;
                    case CORRELATION_ID_NOT_FOUND:
                        apiErrorMessage = getString(R.string.jaldatro_wallet_error_correlation_id_not_found);
                        break;
                    case WRONG_PAYMENT_TYPE:
                        apiErrorMessage = getString(R.string.jaldatro_wallet_error_wrong_payment_type);
                        break;
                    // Any ErrorType value not listed above gets the generic message.
                    default:
                        apiErrorMessage = getString(R.string.jaldatro_wallet_error_generic_oops_something_went_wrong);
                        break;
                }
            } catch (IOException | NullPointerException | IllegalArgumentException e) {
                apiErrorMessage = getString(R.string.jaldatro_wallet_error_generic_oops_something_went_wrong);
                Timber.e(e, e.getMessage());
            }
        } else {
            // Throwables that are not RetrofitException skip body parsing entirely.
            apiErrorMessage = getString(R.string.jaldatro_wallet_error_generic_oops_something_went_wrong);
        }

        return apiErrorMessage;
    }
}
