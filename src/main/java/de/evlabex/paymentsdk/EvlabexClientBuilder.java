package de.evlabex.paymentsdk;

import android.content.Context;

/**
 * Builder object used for getting client instance for communication with server-side
 */
@SuppressWarnings("unused")
public final class EvlabexClientBuilder {

    /**
     * Creates new builder
     *
     * @param serverUrl url definition
     * @return new {@link EvlabexClientBuilder}
     */
    public static EvlabexClientBuilder newInstance(
            Context context,
            String serverUrl) {
        // Neither argument is checked here; both are handed to the client unchanged in build().
        return new EvlabexClientBuilder(context, serverUrl);
    }

    private Context context;
    private String serverUrl;
    /**
     * Stays 0 unless setRequestTimeout is called.
     */
    private int requestTimeout = 0;


    private EvlabexClientBuilder(
            Context context,
            String serverUrl) {
        this.context = context;
        this.serverUrl = serverUrl;
    }

    /**
     * Creates new instance of payment client
     *
     * @return {@link EvlabexClient}
     */
    public EvlabexClient build() {
        // Each call creates a new client from the current settings. Later setter calls do not
        // affect clients already built.
        return new PaymentFlowClient(context, serverUrl, requestTimeout);
    }

    /**
     * Sets timeout for client server communication
     *
     * @param milliseconds timeout
     * @return {@link EvlabexClientBuilder}
     */
    public EvlabexClientBuilder setRequestTimeout(int milliseconds) {
        this.requestTimeout = milliseconds;
        return this;
    }

}
