package com.bumptech.glide.load.resource.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.NullEncoder;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.security.MessageDigest;
import java.util.UUID;

/**
 * Loads animation frames one at a time and hands each to the callback at its target time. Only one
 * load is in flight, and the target shown before is released after the new one is reported.
 */
class f {
    private final b a_3;
    private final GifDecoder b;
    private final Handler c;
    // true while frames keep being advanced
    private boolean d = false;
    // true while a frame load is in progress
    private boolean e = false;
    private GenericRequestBuilder<GifDecoder, GifDecoder, Bitmap, Bitmap> f_3;
    // target holding the frame currently shown
    private a g;
    // true once cleared; later frames are released right away
    private boolean h;

    public f(Context context, b callback, GifDecoder decoder, int width, int height) {
        this(callback, decoder, null, a(context, decoder, width, height, Glide.get(context).getBitmapPool()));
    }

    f(b callback, GifDecoder decoder, Handler handler,
            GenericRequestBuilder<GifDecoder, GifDecoder, Bitmap, Bitmap> requestBuilder) {
        // Without a handler, one on the main looper is made with callback c, so frames are shown
        // and released on the main thread.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper(), new c());
        }

        this.a_3 = callback;
        this.b = decoder;
        this.c = handler;
        this.f_3 = requestBuilder;
    }

    private static GenericRequestBuilder<GifDecoder, GifDecoder, Bitmap, Bitmap> a(Context context,
            GifDecoder decoder, int width, int height, BitmapPool bitmapPool) {
        GifFrameResourceDecoder frameDecoder = new GifFrameResourceDecoder(bitmapPool);
        GifFrameModelLoader frameLoader = new GifFrameModelLoader();
        Encoder<GifDecoder> encoder = NullEncoder.get();
        return Glide.with(context).using(frameLoader, GifDecoder.class).load(decoder).as(Bitmap.class).sourceEncoder(encoder)
                .decoder(frameDecoder).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).override(width, height);
    }

    public void a(Transformation<Bitmap> transformation) {
        if (transformation == null) {
            throw new NullPointerException("Transformation must not be null");
        } else {
            // Only loads started after this call use the reassigned builder.
            this.f_3 = this.f_3.transform(new Transformation[]{transformation});
        }
    }

    public void a() {
        // Repeated starts do nothing. h is reset so frames arriving after an earlier clear are
        // shown again.
        if (!this.d) {
            this.d = true;
            this.h = false;
            this.e();
        }

    }

    public void b() {
        // Only the flag is cleared. A load already running still arrives through a(target), but
        // e() then starts no further one.
        this.d = false;
    }

    public void c() {
        this.b();
        // Releases the shown frame. Setting h makes any frame still loading get released on
        // arrival instead of shown.
        if (this.g != null) {
            Glide.clear(this.g);
            this.g = null;
        }

        this.h = true;
    }

    /**
     * Null before the first frame arrives and after c().
     */
    public Bitmap d() {
        return this.g != null ? this.g.b_() : null;
    }

    private void e() {
        // At most one load at a time. e is cleared only in a(target), once a frame has been shown.
        if (this.d && !this.e) {
            this.e = true;
            this.b.advance();
            // The target time is fixed before the load starts, so load time counts towards the
            // delay. For example, uptime 1000 plus 100 gives 1100. A load finishing after that
            // time is delivered at once.
            long targetTime = SystemClock.uptimeMillis() + this.b.getNextDelay();
            a target = new a(this.c, this.b.getCurrentFrameIndex(), targetTime);
            // Each load gets a new d with a random UUID, so no two loads have equal signatures.
            this.f_3.signature(new d()).into(target);
        }
    }

    /**
     * Runs on the handler's thread when message 1 arrives. The new frame is stored and reported
     * before the previous one is released, then the next load starts.
     */
    void a(a target) {
        if (this.h) {
            // After c(), an arriving frame is released instead of shown.
            this.c.obtainMessage(2, target).sendToTarget();
        } else {
            a previous = this.g;
            this.g = target;
            this.a_3.b(target.b);
            if (previous != null) {
                this.c.obtainMessage(2, previous).sendToTarget();
            }

            this.e = false;
            this.e();
        }
    }

    /**
     * Holds one loaded frame, its index and the uptime at which it should appear.
     */
    static class a extends SimpleTarget<Bitmap> {
        private final Handler a;
        private final int b;
        private final long c;
        private Bitmap d;

        public a(Handler handler, int index, long targetTime) {
            this.a = handler;
            this.b = index;
            this.c = targetTime;
        }

        public Bitmap b_() {
            return this.d;
        }

        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
            // The bitmap is stored before the message is posted, so b_() returns it when the
            // handler runs.
            this.d = resource;
            Message message = this.a.obtainMessage(1, this);
            this.a.sendMessageAtTime(message, this.c);
        }
    }

    /**
     * Equal only to another d with the same UUID. hashCode follows the UUID to stay consistent
     * with equals.
     */
    static class d implements Key {
        private final UUID a;

        public d() {
            this(UUID.randomUUID());
        }

        d(UUID id) {
            this.a = id;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof d && ((d) o).a.equals(this.a);
        }

        @Override
        public int hashCode() {
            return this.a.hashCode();
        }

        @Override
        public void updateDiskCacheKey(MessageDigest digest) {
            // Writing this signature into a digest always throws.
            throw new UnsupportedOperationException("Not implemented");
        }
    }

    private class c implements Handler.Callback {

        // what == 1: frame ready to show, what == 2: target to clear
        @Override
        public boolean handleMessage(Message message) {
            // Message 1 shows a frame and returns true. Message 2 releases a target but returns
            // false, and other codes are ignored.
            boolean handled;
            if (message.what == 1) {
                a target = (a) message.obj;
                f.this.a(target);
                handled = true;
            } else {
                if (message.what == 2) {
                    Glide.clear((a) message.obj);
                }
                handled = false;
            }

            return handled;
        }
    }

    /**
     * Called with the index of the frame just shown.
     */
    public interface b {
        void b(int index);
    }
}
