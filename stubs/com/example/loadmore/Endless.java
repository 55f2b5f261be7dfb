// Stand-in for com.example.loadmore.Endless (a load-more helper, not published): when a
// RecyclerView is scrolled to its last item it shows the loading view as a footer and asks its
// LoadMoreListener for page 1, 2, ...; loadMoreComplete(), or new data in the adapter, hides the
// footer and allows the next request; setLoadMoreAvailable(false) stops them.
package com.example.loadmore;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps the app's adapter in FooterAdapter and checks on every scroll whether the last visible
 * position has reached the last position of the wrapping adapter; if nothing blocks a request, it
 * sets the loading flag and calls the listener with the page counter, which only counts up. The
 * footer follows the loading flag through a post to the RecyclerView, so it appears or goes on a
 * later main-loop turn. FooterAdapter passes on the inner adapter's change events: a full change
 * or an insertion clears the loading flag first, and a move is reported as a full change.
 */
public class Endless {
    public interface LoadMoreListener {
        void onLoadMore(int page);
    }

    private static final int FOOTER_TYPE = Integer.MIN_VALUE;

    private final RecyclerView recyclerView;
    private final View loadingView;
    private LoadMoreListener loadMoreListener;
    private FooterAdapter footerAdapter;
    private boolean loading;
    private boolean loadMoreAvailable = true;
    private int page;

    private Endless(RecyclerView recyclerView, View loadingView) {
        this.recyclerView = recyclerView;
        this.loadingView = loadingView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                checkEnd();
            }
        });
    }

    public static Endless applyTo(RecyclerView recyclerView, View loadingView) {
        return new Endless(recyclerView, loadingView);
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        footerAdapter = new FooterAdapter(adapter);
        recyclerView.setAdapter(footerAdapter);
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setLoadMoreAvailable(boolean available) {
        loadMoreAvailable = available;
        if (!available) {
            setLoading(false);
        }
    }

    public void loadMoreComplete() {
        setLoading(false);
    }

    private void checkEnd() {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (loading || !loadMoreAvailable || loadMoreListener == null || adapter == null
                || !(lm instanceof LinearLayoutManager) || adapter.getItemCount() == 0) {
            return;
        }
        if (((LinearLayoutManager) lm).findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
            setLoading(true);
            loadMoreListener.onLoadMore(++page);
        }
    }

    private void setLoading(final boolean loading) {
        if (this.loading == loading) {
            return;
        }
        this.loading = loading;
        if (footerAdapter != null) {
            // Not inside a scroll callback's layout pass.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    footerAdapter.setFooterShown(loading);
                }
            });
        }
    }

    // The app's adapter plus, while loading, the loading view as its last item.
    private class FooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final RecyclerView.Adapter<RecyclerView.ViewHolder> inner;
        private boolean footerShown;

        @SuppressWarnings("unchecked")
        FooterAdapter(RecyclerView.Adapter<?> inner) {
            this.inner = (RecyclerView.Adapter<RecyclerView.ViewHolder>) inner;
            inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    setLoading(false);
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start, count);
                }

                @Override
                public void onItemRangeChanged(int start, int count, Object payload) {
                    notifyItemRangeChanged(start, count, payload);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    setLoading(false);
                    notifyItemRangeInserted(start, count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start, count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyDataSetChanged();
                }
            });
        }

        void setFooterShown(boolean shown) {
            if (footerShown == shown) {
                return;
            }
            footerShown = shown;
            if (shown) {
                notifyItemInserted(inner.getItemCount());
            } else {
                notifyItemRemoved(inner.getItemCount());
            }
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + (footerShown ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            return position == inner.getItemCount() ? FOOTER_TYPE : inner.getItemViewType(position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == FOOTER_TYPE) {
                if (loadingView.getParent() != null) {
                    ((ViewGroup) loadingView.getParent()).removeView(loadingView);
                }
                return new RecyclerView.ViewHolder(loadingView) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (position < inner.getItemCount()) {
                inner.onBindViewHolder(holder, position);
            }
        }
    }
}
