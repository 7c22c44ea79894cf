/*
 * Tests a bounded pool: acquire hands back instances last released first, and null when the pool
 * is empty. Releases beyond capacity are dropped, a second release of one instance throws, and
 * capacity 0 is rejected.
 */
package pool;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import androidx.constraintlayout.core.ArrayRow;
import org.junit.Test;

public class ObjectPoolTest {
    @Test
    public void acquiresLastReleasedFirstAndNullWhenEmpty() {
        ObjectPool pool = new ObjectPool(2);
        ArrayRow first = new ArrayRow();
        ArrayRow second = new ArrayRow();
        pool.release(first);
        pool.release(second);
        assertSame(second, pool.acquire());
        assertSame(first, pool.acquire());
        assertNull(pool.acquire());
    }

    @Test
    public void fullPoolDropsTheInstance() {
        ObjectPool pool = new ObjectPool(1);
        ArrayRow kept = new ArrayRow();
        pool.release(kept);
        // With capacity 1 already used, this release is dropped, and tryRelease(null) reports
        // false.
        pool.release(new ArrayRow());
        assertFalse(pool.tryRelease(null));
        assertSame(kept, pool.acquire());
        assertNull(pool.acquire());
    }

    @Test
    public void secondReleaseOfTheSameInstanceThrows() {
        ObjectPool pool = new ObjectPool(4);
        Object row = new Object();
        assertTrue(pool.tryRelease(row));
        // The pool detects an instance it already holds and throws instead of storing it twice.
        assertThrows(IllegalStateException.class, () -> pool.tryRelease(row));
        assertThrows(IllegalArgumentException.class, () -> new ObjectPool(0));
    }
}
