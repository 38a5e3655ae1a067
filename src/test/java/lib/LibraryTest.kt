/*
 * Plain JUnit tests for a dependency container and the lifecycle that boots and starts its
 * services, a descriptor builder dispatched by mode number, semaphore release handlers and
 * coroutine context helpers. Engine, Car and Service are fixtures: Car takes its Engine by
 * constructor, and Service records the thread of each lifecycle call and opens a latch on start.
 */
package lib

import app.continuation.CompletedContinuation
import app.continuation.ContextFold
import app.continuation.ElementCast
import app.continuation.ElementKey
import app.serialization.DescriptorBuilder
import app.serialization.PolymorphicBase
import app.startup.Bootstrappable
import app.startup.ServiceLifecycle
import app.startup.Startable
import app.sync.CancelHandler
import app.sync.Semaphore
import app.sync.SegmentFactory
import app.sync.Waiter
import app.sync.WaiterCreator
import descriptors.DescriptorImpl
import descriptors.ElementsBuilder
import descriptors.StructureKind
import di.registry.DefaultContainerBuilder
import functions.ProviderFactory
import generated.GeneratedDescriptor
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class Engine
class Car(val engine: Engine)
class Service : Bootstrappable, Startable {
    var bootThread: Thread? = null
    var startThread: Thread? = null
    val started = CountDownLatch(1)
    override fun bootstrap() { bootThread = Thread.currentThread() }
    override fun start() { startThread = Thread.currentThread(); started.countDown() }
}

class LibraryTest {
    /**
     * An empty Waiter, passed where the handlers need one; its contents are never checked.
     */
    private val waiter = object : Waiter {}

    @Test fun containerResolvesAllFormsAndLifecycleRunsThem() {
        val b = DefaultContainerBuilder()
        val engine = Engine()
        b.register<Engine>(engine).provides<Engine>()
        // Car is registered without an instance or factory, so the container constructs it and
        // injects the registered Engine; a second lookup returns the same Car.
        b.register<Car>().provides<Car>()
        // One factory-made Service is exposed under both interfaces, and both lookups return that
        // one instance.
        b.register<Service>(ProviderFactory { Service() }).provides<Bootstrappable>().provides<Startable>()
        val c = b.build()
        val car = c.getServiceOrNull(Car::class.java)!!
        assertSame(engine, car.engine)
        assertSame(car, c.getServiceOrNull(Car::class.java))
        val s = c.getAllServices(Startable::class.java).single() as Service
        assertSame(s, c.getAllServices(Bootstrappable::class.java).single())
        // bootstrap runs on the calling thread, while scheduleStart runs start on another thread;
        // the latch waits up to five seconds for it.
        ServiceLifecycle(c).bootstrap()
        assertSame(Thread.currentThread(), s.bootThread)
        ServiceLifecycle(c).scheduleStart()
        assertTrue(s.started.await(5, TimeUnit.SECONDS))
        assertNotSame(Thread.currentThread(), s.startThread)
    }

    @Test fun factoryRunsUntilNonNullAndLatestRegistrationWins() {
        var next: Engine? = null
        val first = Engine()
        val b = DefaultContainerBuilder()
        b.register<Engine>(first).provides<Engine>()
        // The later factory registration for Engine is used when Car is built; while it returns
        // null the build throws NoSuchElementException, and getAllServices lists only the
        // instance.
        b.register<Engine>(ProviderFactory { next }).provides<Engine>()
        b.register<Car>().provides<Car>()
        val c = b.build()
        assertEquals(listOf(first), c.getAllServices(Engine::class.java))
        assertThrows(NoSuchElementException::class.java) { c.getServiceOrNull(Car::class.java) }
        next = Engine()
        val made = next
        assertSame(made, c.getServiceOrNull(Car::class.java)!!.engine)
        // Once the factory has returned made, that result is kept: reassigning next adds nothing,
        // so the list is first then made.
        next = Engine()
        assertEquals(listOf(first, made), c.getAllServices(Engine::class.java))
        // A type with no registration gives null rather than an exception.
        assertNull(c.getServiceOrNull(String::class.java))
    }

    @Test fun descriptorBuilderKinds() {
        val b = ElementsBuilder("Outer")
        // Mode 0 adds the polymorphic elements type and value to the builder and returns Unit.
        assertSame(Unit, DescriptorBuilder(PolymorphicBase(String::class), 0)(b))
        assertEquals(listOf("type", "value"), b.elementNames)
        val d = DescriptorImpl("Outer", StructureKind.CLASS, 2, emptyList(), b)
        // Mode 1 formats element i of a DescriptorImpl as name: serial name; mode 3 does the same
        // for a GeneratedDescriptor, whose child here is named Outer.
        assertEquals("type: kotlin.String", DescriptorBuilder(d, 1)(0))
        assertEquals("value: kotlinx.serialization.Polymorphic<String>", DescriptorBuilder(d, 1)(1))
        val g = GeneratedDescriptor("G", listOf("id"), listOf(d))
        assertEquals("id: Outer", DescriptorBuilder(g, 3)(0))
        // Mode 2 ignores its argument and returns Unit, and mode 1 on a GeneratedDescriptor fails
        // its cast.
        assertSame(Unit, DescriptorBuilder(g, 2)("ignored"))
        assertThrows(ClassCastException::class.java) { DescriptorBuilder(g, 1)(0) }
    }

    @Test fun releasesReturnAPermitAndClearTheOwner() {
        val s = Semaphore(0, "me")
        // The semaphore starts with 0 permits and owner me; CancelHandler modes 0 and 1 each
        // return one permit and clear the owner.
        CancelHandler(s, waiter, 0)(null)
        assertEquals(1, s.permits)
        assertNull(s.owner)
        s.owner = "me"
        CancelHandler(s, waiter, 1)(null)
        assertEquals(2, s.permits)
        assertNull(s.owner)
        s.owner = "me"
        // A release for a different owner throws IllegalStateException and leaves the owner set;
        // the matching owner then releases, giving 3 permits.
        assertThrows(IllegalStateException::class.java) { WaiterCreator(s)(waiter, "other", null)(null) }
        assertEquals("me", s.owner)
        WaiterCreator(s)(waiter, "me", null)(null)
        assertEquals(3, s.permits)
        assertNull(s.owner)
        val first = SegmentFactory(0, null)
        // Each segment keeps a link to the one passed before it.
        assertSame(first, SegmentFactory(1, first).prev)
    }

    @Test fun continuationHelpers() {
        val name = CoroutineName("a")
        // plusAccumulator adds the element to the accumulated context, and ContextFold(2) behaves
        // the same way.
        val merged = ContextFold.plusAccumulator(EmptyCoroutineContext as Any, name) as CoroutineContext
        assertSame(name, merged[CoroutineName])
        assertSame(name, (ContextFold(2)(EmptyCoroutineContext as Any, name) as CoroutineContext)[CoroutineName])
        assertEquals(false, ContextFold.flagAccumulator(false as Any, name))
        // flagAccumulator passes a Boolean accumulator through and throws ClassCastException for
        // anything else.
        assertThrows(ClassCastException::class.java) { ContextFold.flagAccumulator(EmptyCoroutineContext as Any, name) }
        // instance returns null for a CoroutineName but the element itself for
        // Dispatchers.Unconfined, a ContinuationInterceptor.
        assertNull(ElementCast.instance(name))
        assertSame(Dispatchers.Unconfined, ElementCast.instance(Dispatchers.Unconfined))
        val key = ElementKey(ElementKey(ContinuationInterceptor, ElementCast.instance), ElementCast.instance)
        // Nesting keys keeps the innermost base key as topKey.
        assertSame(ContinuationInterceptor, key.topKey)
        val s = Semaphore(0, "me")
        // The cancel handler stored in a completed continuation still releases its permit when
        // invoked.
        CompletedContinuation("r", CancelHandler(s, waiter, 1)).cancelHandler!!(null)
        assertEquals(1, s.permits)
    }
}
