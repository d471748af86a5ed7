/*
 * Injection entry points for the indexing service and the search provider, plus direct access to
 * the indexer.
 */
package com.solvarel.spotlight;

import com.solvarel.common.model.Model;

public interface SpotlightComponent extends Model {
    void inject(AppIndexingUpdateService service);
    void inject(SearchProvider provider);
    AppIndexer getIndexer();
}
