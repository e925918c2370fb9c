/*
 * A no-argument function object that returns random request codes; the shared INSTANCE is built
 * with arity 0.
 */
package app.result;

import app.functions.Function0;
import app.random.Random;
import app.runtime.Lambda;

public final class RequestCodeGenerator extends Lambda implements Function0 {

    public static final RequestCodeGenerator INSTANCE = new RequestCodeGenerator(0);

    // Random request code at or above 65536
    @Override
    public final Object invoke() {
        Random.Default.getClass();
        // nextInt(2147418112) gives 0 to 2147418111, so codes run from 65536 up to 2147483647,
        // Integer.MAX_VALUE, with no overflow.
        int requestCode = Random.defaultRandom.nextInt(2147418112) + 65536;
        return requestCode;
    }

    public RequestCodeGenerator(int arity) {
        super(arity);
    }
}
