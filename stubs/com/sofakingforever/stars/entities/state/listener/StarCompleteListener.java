// Stand-in for the maker's stars library (no registry serves it): told when a star's animation ends.
package com.sofakingforever.stars.entities.state.listener;

public interface StarCompleteListener {
    void onStarComplete();
}
