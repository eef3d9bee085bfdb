/*
 * Callbacks for removing or expanding a Favorites item.
 */
package com.rennefen.interfaces;

import com.rennefen.Models.Favorites;

public interface onRemoveFavorite {
    public void onRemoveFvrt(Favorites detail);
    public void onExpandFavorite(Favorites favorites);
}
