/*
 * Provides one shared coroutine exception handler that silently discards every uncaught exception
 * that reaches it.
 */
package o.haeg.unity;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class CoroutineErrorHandlerHolder {

    public static final CoroutineExceptionHandler handler = new IgnoreExceptionHandler(CoroutineExceptionHandler.Key);

    static final class IgnoreExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {


        IgnoreExceptionHandler(CoroutineContext.Key<?> key) {
            // Registering under CoroutineExceptionHandler.Key lets a coroutine context find this
            // element as its exception handler.
            super(key);
        }

        @Override
        public final void handleException(CoroutineContext context, Throwable exception) {
        }

    }

}
