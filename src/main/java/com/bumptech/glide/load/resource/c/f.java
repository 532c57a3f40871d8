package com.bumptech.glide.load.resource.c;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.bumptech.glide.e_2;
import com.bumptech.glide.g_2;
import com.bumptech.glide.load.b_2;
import com.bumptech.glide.load.c_2;
import com.bumptech.glide.load.resource.a_2;

import java.security.MessageDigest;
import java.util.UUID;

/**
 * Loads animation frames one at a time and hands each to the callback at its target time. Only one
 * load is in flight, and the target shown before is released after the new one is reported.
 */
class f {
    private final b a_3;
    private final com.bumptech.glide.b.a b;
    private final Handler c;
    // true while frames keep being advanced
    private boolean d = false;
    // true while a frame load is in progress
    private boolean e = false;
    private e_2<com.bumptech.glide.b.a, com.bumptech.glide.b.a, Bitmap, Bitmap> f_3;
    // target holding the frame currently shown
    private a g;
    // true once cleared; later frames are released right away
    private boolean h;

    public f(Context context, b callback, com.bumptech.glide.b.a decoder, int width, int height) {
        this(callback, decoder, null, a(context, decoder, width, height, g_2.a(context).a()));
    }

    f(b callback, com.bumptech.glide.b.a decoder, Handler handler,
            e_2<com.bumptech.glide.b.a, com.bumptech.glide.b.a, Bitmap, Bitmap> requestBuilder) {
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

    private static e_2<com.bumptech.glide.b.a, com.bumptech.glide.b.a, Bitmap, Bitmap> a(Context context,
            com.bumptech.glide.b.a decoder, int width, int height, com.bumptech.glide.load.b.a.c bitmapPool) {
        h frameDecoder = new h(bitmapPool);
        g frameLoader = new g();
        b_2 encoder = a_2.b();
        return g_2.b(context).a(frameLoader, com.bumptech.glide.b.a.class).a(decoder).a(Bitmap.class).b(encoder)
                .b(frameDecoder).b(true).b(com.bumptech.glide.load.b.b_2.NONE).b(width, height);
    }

    public void a(com.bumptech.glide.load.g<Bitmap> transformation) {
        if (transformation == null) {
            throw new NullPointerException("Transformation must not be null");
        } else {
            // Only loads started after this call use the reassigned builder.
            this.f_3 = this.f_3.b(new com.bumptech.glide.load.g[]{transformation});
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
            g_2.a(this.g);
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
            this.b.a();
            // The target time is fixed before the load starts, so load time counts towards the
            // delay. For example, uptime 1000 plus 100 gives 1100. A load finishing after that
            // time is delivered at once.
            long targetTime = SystemClock.uptimeMillis() + this.b.b();
            a target = new a(this.c, this.b.d(), targetTime);
            // Each load gets a new d with a random UUID, so no two loads have equal signatures.
            this.f_3.b(new d()).a(target);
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
    static class a extends com.bumptech.glide.g.b.g<Bitmap> {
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
        public void a(Bitmap resource, com.bumptech.glide.g.a.c<? super Bitmap> animation) {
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
    static class d implements c_2 {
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
        public void a(MessageDigest digest) {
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
                    g_2.a((a) message.obj);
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
