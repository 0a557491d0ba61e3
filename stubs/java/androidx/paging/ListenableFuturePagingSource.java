// Stand-in for androidx.paging.ListenableFuturePagingSource of paging-guava (not served by the
// registry): a PagingSource whose subclasses load a page as a ListenableFuture; load() suspends
// until the future completes and cancels the future when the load is cancelled.
package androidx.paging;

import androidx.annotation.NonNull;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CancellableContinuationKt;

public abstract class ListenableFuturePagingSource<Key, Value> extends PagingSource<Key, Value> {
    @NonNull
    public abstract ListenableFuture<LoadResult<Key, Value>> loadFuture(@NonNull LoadParams<Key> params);

    /**
     * Unlike paging-guava's class, whose load is final and only awaits the future from loadFuture,
     * this stub's load is not final, so a subclass can override it.
     */
    @Override
    public Object load(@NonNull LoadParams<Key> params,
                       @NonNull Continuation<? super LoadResult<Key, Value>> continuation) {
        ListenableFuture<LoadResult<Key, Value>> future = loadFuture(params);
        return CancellableContinuationKt.<LoadResult<Key, Value>>suspendCancellableCoroutine(cont -> {
            future.addListener(() -> {
                Object result;
                try {
                    result = Futures.getDone(future);
                } catch (ExecutionException e) {
                    result = ResultKt.createFailure(e.getCause());
                } catch (CancellationException e) {
                    result = ResultKt.createFailure(e);
                }
                cont.resumeWith(result);
            }, MoreExecutors.directExecutor());
            cont.invokeOnCancellation(cause -> {
                future.cancel(false);
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        }, continuation);
    }
}
