/*
 * Checks that ShopRouteObserver passes each LiveData value, null included, on to its callback.
 */
package app.cutout.ui;

import static org.junit.Assert.assertEquals;


import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

@RunWith(RobolectricTestRunner.class)
public class ShopRouteObserverTest {

    /** The shop screens route LiveData changes through ShopRouteObserver to their callbacks. */
    @Test
    public void forwardsEveryLiveDataValueToItsCallback() {
        List<Object> seen = new ArrayList<>();
        // The callback records each value it gets and returns Unit, as a Kotlin function type
        // called from Java must.
        Function1<Object, Unit> callback = value -> {
            seen.add(value);
            return Unit.INSTANCE;
        };
        MutableLiveData<String> route = new MutableLiveData<>();
        route.observeForever(new ShopRouteObserver(callback, 0));
        route.setValue("stencil");
        // A null value still reaches the callback, which is why two values are seen rather than
        // one.
        route.setValue(null);
        assertEquals(2, seen.size());
        assertEquals("stencil", seen.get(0));
    }
}
