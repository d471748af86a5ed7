/*
 * Declares a Model that can inject an AudioPlaylistLayout, plus a builder type that acts as its
 * ModelSource.
 */
package com.solvarel.partners.audio;

import com.solvarel.common.model.Model;
import com.solvarel.common.model.ModelSource;

public interface AudioPlaylistComponent extends Model {

    void inject(AudioPlaylistLayout layout);

    interface AudioPlaylistComponentBuilder extends ModelSource<AudioPlaylistComponent> {}
}
