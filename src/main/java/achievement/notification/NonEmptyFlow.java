package achievement.notification;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class NonEmptyFlow implements e6.g_2 {
	public final e6.g_2 source;

	public NonEmptyFlow(e6.g_2 source) {
		this.source = source;
	}

	@Override
	public final Object collect(e6.h_2 collector, Continuation continuation) {
		Object result = this.source.collect(new NonEmptyCollector(collector), continuation);
		return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
	}
}
