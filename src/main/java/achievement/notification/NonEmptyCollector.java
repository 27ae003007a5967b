package achievement.notification;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class NonEmptyCollector implements e6.h_2 {
	public static String illegalStateMessage;

	public final e6.h_2 delegate;

	static {
		StringCipher.seed = 8663;
		illegalStateMessage = StringCipher.decode("");
	}

	public NonEmptyCollector(e6.h_2 delegate) {
		this.delegate = delegate;
	}

	// Passes a list on to the delegate only when it is not empty.
	@Override
	public final Object emit(Object value, Continuation continuation) {
		NonEmptyCollector$emit$1 state;
		reuse: {
			if (continuation instanceof NonEmptyCollector$emit$1) {
				state = (NonEmptyCollector$emit$1) continuation;
				if ((state.signState & Integer.MIN_VALUE) != 0) {
					state.signState += Integer.MIN_VALUE;
					break reuse;
				}
			}

			state = new NonEmptyCollector$emit$1(this, continuation);
		}

		Object result = state.result;
		Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
		switch (state.signState) {
			case 0:
				ResultKt.throwOnFailure(result);
				if (!((List) value).isEmpty()) {
					state.signState = 1;
					if (this.delegate.emit(value, state) == suspended) {
						return suspended;
					}
				}
				break;
			case 1:
				ResultKt.throwOnFailure(result);
				break;
			default:
				throw new IllegalStateException(illegalStateMessage);
		}

		return Unit.INSTANCE;
	}
}
