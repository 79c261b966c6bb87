/*
 * Operator that passes each value from its source through mapper before handing it downstream.
 * subscribeActual wraps the downstream in one of two subscribers, each of which ignores values
 * after done, treats a null mapper result as an error and sends mapper failures to fail. When
 * fusion is negotiated, values are mapped inside poll as they are pulled rather than in onNext.
 */
package com.renlalio.avorl;

public final class MapOperator<T, U> extends Flowable<T, U> {

  final Mapper<? super T, ? extends U> mapper;

  public MapOperator(Source<T> source, Mapper<? super T, ? extends U> mapper) {
    super(source);
    this.mapper = mapper;
  }

  @Override
  protected void subscribeActual(Subscriber<? super U> t) {
    // A ConditionalSubscriber gets the conditional wrapper, so its tryOnNext path still works
    // after mapping.
    if (t instanceof ConditionalSubscriber) {
      source.subscribe(new MapConditionalSubscriber<T, U>((ConditionalSubscriber< ? super U>) t, mapper));
    } else {
      source.subscribe(new MapSubscriber<T, U>(t, mapper));
    }
  }

  static final class MapSubscriber<T, U> extends SubscriberBase<T, U> {
    final Mapper<? super T, ? extends U> mapper;

    MapSubscriber(Subscriber<? super U> downstream, Mapper<? super T, ? extends U> mapper) {
      super(downstream);
      this.mapper = mapper;
    }

    @Override
    public void onNext(T t) {
      if (done) {
        return;
      }

      // Not fused: map and pass on. Fused, only availability is signalled; values are pulled through poll()
      if (sourceMode == 0) {
        U v;

        try {
          // Anything thrown by the mapper or by the null check goes to fail, and nothing is
          // emitted for this value.
          v = ObjectHelper.requireNonNull(mapper.apply(t), "The mapper function returned a null value.");
        } catch (Throwable ex) {
          fail(ex);
          return;
        }
        downstream.onNext(v);
      } else {
        downstream.onNext(null);
      }
    }

    @Override
    public int requestFusion(int mode) {
      // The fusion mode is negotiated through the base class's transitiveFusion. The result
      // decides the sourceMode that onNext checks.
      return transitiveFusion(mode);
    }

    @Override
    public U poll() throws Exception {
      T t = queue.poll();
      // A null from the queue means it is empty and is returned as is. Mapper errors here are
      // thrown to the caller of poll instead of going to fail.
      return t != null ? ObjectHelper.requireNonNull(mapper.apply(t), "The mapper function returned a null value.") : null;
    }
  }

  static final class MapConditionalSubscriber<T, U> extends ConditionalSubscriberBase<T, U> {
    final Mapper<? super T, ? extends U> mapper;

    MapConditionalSubscriber(
        ConditionalSubscriber< ? super U> actual, Mapper<? super T, ? extends U> mapper) {
      super(actual);
      this.mapper = mapper;
    }

    @Override
    public void onNext(T t) {
      if (done) {
        return;
      }

      // Not fused: map and pass on. Fused, only availability is signalled; values are pulled through poll()
      if (sourceMode == 0) {
        U v;

        try {
          v = ObjectHelper.requireNonNull(mapper.apply(t), "The mapper function returned a null value.");
        } catch (Throwable ex) {
          fail(ex);
          return;
        }
        downstream.onNext(v);
      } else {
        downstream.onNext(null);
      }
    }

    @Override
    public boolean tryOnNext(T t) {
      if (done) {
        return false;
      }

      U v;

      try {
        // The same null check and error routing as in onNext.
        v = ObjectHelper.requireNonNull(mapper.apply(t), "The mapper function returned a null value.");
      } catch (Throwable ex) {
        fail(ex);
        return true;
      }
      return downstream.tryOnNext(v);
    }

    @Override
    public int requestFusion(int mode) {
      return transitiveFusion(mode);
    }

    @Override
    public U poll() throws Exception {
      T t = queue.poll();
      // The same mapping as the plain subscriber's poll.
      return t != null ? ObjectHelper.requireNonNull(mapper.apply(t), "The mapper function returned a null value.") : null;
    }
  }
}
