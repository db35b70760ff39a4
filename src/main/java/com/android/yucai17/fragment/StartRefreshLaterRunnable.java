package com.android.yucai17.fragment;

class StartRefreshLaterRunnable implements Runnable {
    final PersonFragment owner;

    StartRefreshLaterRunnable(PersonFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Posted by refreshIfNeeded after 1000 ms. The pull view's setRefreshing only shows
        // the header, so the refresh listener is called here.
        owner.scrollView.setRefreshing();
        owner.onRefresh(owner.scrollView);
    }
}
