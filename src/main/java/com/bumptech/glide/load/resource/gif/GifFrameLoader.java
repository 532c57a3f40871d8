/*
 * Loads the frames of an animated GIF one after another through a Glide request and shows each at
 * its scheduled uptime. start() calls loadNextFrame(), which advances the decoder, works out a
 * target uptime and loads the frame into a new DelayTarget. When the bitmap arrives, the target
 * posts message 1 for that uptime. FrameLoaderCallback passes it to onFrameReady(), which swaps in
 * the new target, notifies the FrameCallback, queues message 2 to release the old target and
 * starts the next load. The flags isRunning, isLoadPending and isCleared, together with current,
 * are read and changed along this whole loop.
 */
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
class GifFrameLoader {
    /**
     * Told the index of each frame once it has become the current one.
     */
    private final FrameCallback callback;
    /**
     * Advanced once per load. In the public constructor this same decoder is also the model the
     * request loads, so each load decodes the decoder's current frame.
     */
    private final GifDecoder gifDecoder;
    /**
     * DelayTarget posts message 1 here, and onFrameReady() posts message 2. With the default
     * handler both run on the main thread.
     */
    private final Handler handler;
    // true while frames keep being advanced
    private boolean isRunning = false;
    // true while a frame load is in progress
    private boolean isLoadPending = false;
    /**
     * Reused for every frame. It is not final because setFrameTransformation() replaces it with a
     * transformed copy.
     */
    private GenericRequestBuilder<GifDecoder, GifDecoder, Bitmap, Bitmap> requestBuilder;
    // target holding the frame currently shown
    private DelayTarget current;
    // true once cleared; later frames are released right away
    private boolean isCleared;

    /**
     * Passes a null handler, so the main-looper handler with FrameLoaderCallback is used. Width
     * and height become the override size of every frame request.
     */
    public GifFrameLoader(Context context, FrameCallback callback, GifDecoder decoder, int width, int height) {
        this(callback, decoder, null, getRequestBuilder(context, decoder, width, height, Glide.get(context).getBitmapPool()));
    }

    /**
     * Package-level constructor that lets a handler and request builder be passed in instead of
     * built here.
     */
    GifFrameLoader(FrameCallback callback, GifDecoder decoder, Handler handler,
            GenericRequestBuilder<GifDecoder, GifDecoder, Bitmap, Bitmap> requestBuilder) {
        // Without a handler, one on the main looper is made with a FrameLoaderCallback, so frames
        // are shown and released on the main thread.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper(), new FrameLoaderCallback());
        }

        this.callback = callback;
        this.gifDecoder = decoder;
        this.handler = handler;
        this.requestBuilder = requestBuilder;
    }

    /**
     * Builds the per-frame request. The model is the GifDecoder itself and the source encoder is
     * NullEncoder. The memory cache is skipped and the disk cache strategy is NONE, so every load
     * decodes a frame instead of reusing a stored bitmap. This matters because the model is the
     * same object for every frame.
     */
    private static GenericRequestBuilder<GifDecoder, GifDecoder, Bitmap, Bitmap> getRequestBuilder(Context context,
            GifDecoder decoder, int width, int height, BitmapPool bitmapPool) {
        GifFrameResourceDecoder frameDecoder = new GifFrameResourceDecoder(bitmapPool);
        GifFrameModelLoader frameLoader = new GifFrameModelLoader();
        Encoder<GifDecoder> encoder = NullEncoder.get();
        return Glide.with(context).using(frameLoader, GifDecoder.class).load(decoder).as(Bitmap.class).sourceEncoder(encoder)
                .decoder(frameDecoder).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).override(width, height);
    }

    public void setFrameTransformation(Transformation<Bitmap> transformation) {
        if (transformation == null) {
            throw new NullPointerException("Transformation must not be null");
        } else {
            // Only loads started after this call use the reassigned builder.
            this.requestBuilder = this.requestBuilder.transform(transformation);
        }
    }

    public void start() {
        // Repeated starts do nothing. isCleared is reset so frames arriving after an earlier clear
        // are shown again.
        if (!this.isRunning) {
            this.isRunning = true;
            this.isCleared = false;
            this.loadNextFrame();
        }

    }

    public void stop() {
        // Only the flag is cleared. A load already running still arrives through
        // onFrameReady(target), but loadNextFrame() then starts no further one.
        this.isRunning = false;
    }

    public void clear() {
        this.stop();
        // Releases the shown frame. Setting isCleared makes any frame still loading get released
        // on arrival instead of shown.
        if (this.current != null) {
            // Glide.clear() cancels or releases the request bound to this target before the
            // reference is dropped.
            Glide.clear(this.current);
            this.current = null;
        }

        this.isCleared = true;
    }

    /**
     * Null before the first frame arrives and after clear().
     */
    public Bitmap getCurrentFrame() {
        return this.current != null ? this.current.getResource() : null;
    }

    private void loadNextFrame() {
        // At most one load at a time. isLoadPending is cleared only in onFrameReady(target), once
        // a frame has been shown.
        if (this.isRunning && !this.isLoadPending) {
            this.isLoadPending = true;
            // advance() runs first, so the frame index and delay read next both refer to the
            // decoder's new position.
            this.gifDecoder.advance();
            // The target time is fixed before the load starts, so load time counts towards the
            // delay. For example, uptime 1000 plus 100 gives 1100. A load finishing after that
            // time is delivered at once.
            long targetTime = SystemClock.uptimeMillis() + this.gifDecoder.getNextDelay();
            // The target records the handler, the frame index and the target uptime, so the frame
            // can schedule its own display.
            DelayTarget target = new DelayTarget(this.handler, this.gifDecoder.getCurrentFrameIndex(), targetTime);
            // Each load gets a new FrameSignature with a random UUID, so no two loads have equal
            // signatures.
            this.requestBuilder.signature(new FrameSignature()).into(target);
        }
    }

    /**
     * Runs on the handler's thread when message 1 arrives. The new frame is stored and reported
     * before the previous one is released, then the next load starts.
     */
    void onFrameReady(DelayTarget target) {
        if (this.isCleared) {
            // After clear(), an arriving frame is released instead of shown.
            this.handler.obtainMessage(2, target).sendToTarget();
        } else {
            DelayTarget previous = this.current;
            // current is set before the callback runs, so getCurrentFrame() called inside the
            // callback already returns the new bitmap.
            this.current = target;
            this.callback.onFrameReady(target.index);
            if (previous != null) {
                // The old target is released through a queued message rather than at once, so its
                // bitmap stays valid until after this dispatch has returned.
                this.handler.obtainMessage(2, previous).sendToTarget();
            }

            // Only after this reset can loadNextFrame() start another load. The next target time
            // is measured from now, after this frame was shown.
            this.isLoadPending = false;
            this.loadNextFrame();
        }
    }

    /**
     * Holds one loaded frame, its index and the uptime at which it should appear.
     */
    static class DelayTarget extends SimpleTarget<Bitmap> {
        private final Handler handler;
        private final int index;
        private final long targetTime;
        /**
         * Null until onResourceReady() runs.
         */
        private Bitmap resource;

        public DelayTarget(Handler handler, int index, long targetTime) {
            this.handler = handler;
            this.index = index;
            this.targetTime = targetTime;
        }

        public Bitmap getResource() {
            return this.resource;
        }

        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
            // The bitmap is stored before the message is posted, so getResource() returns it when
            // the handler runs.
            this.resource = resource;
            Message message = this.handler.obtainMessage(1, this);
            // sendMessageAtTime() uses the uptimeMillis clock, the same base used for targetTime
            // in loadNextFrame().
            this.handler.sendMessageAtTime(message, this.targetTime);
        }
    }

    /**
     * Equal only to another FrameSignature with the same UUID. hashCode follows the UUID to stay
     * consistent with equals.
     */
    static class FrameSignature implements Key {
        /**
         * Identifies one load. The constructor that takes no arguments makes it random.
         */
        private final UUID uuid;

        public FrameSignature() {
            this(UUID.randomUUID());
        }

        /**
         * Takes a given UUID, so two signatures can be built equal on purpose.
         */
        FrameSignature(UUID uuid) {
            this.uuid = uuid;
        }

        @Override
        public boolean equals(Object o) {
            // instanceof is false for null, so equals(null) returns false.
            return o instanceof FrameSignature && ((FrameSignature) o).uuid.equals(this.uuid);
        }

        @Override
        public int hashCode() {
            return this.uuid.hashCode();
        }

        @Override
        public void updateDiskCacheKey(MessageDigest digest) {
            // Writing this signature into a digest always throws.
            throw new UnsupportedOperationException("Not implemented");
        }
    }

    /**
     * A non-static inner class, so it can call onFrameReady() on the owning loader.
     */
    private class FrameLoaderCallback implements Handler.Callback {

        // what == 1: frame ready to show, what == 2: target to clear
        @Override
        public boolean handleMessage(Message message) {
            // Message 1 shows a frame and returns true. Message 2 releases a target but returns
            // false, and other codes are ignored.
            boolean handled;
            if (message.what == 1) {
                // The object is the DelayTarget that posted itself in onResourceReady().
                DelayTarget target = (DelayTarget) message.obj;
                GifFrameLoader.this.onFrameReady(target);
                handled = true;
            } else {
                if (message.what == 2) {
                    // The object is a target queued by onFrameReady(), either the replaced frame
                    // or a frame that arrived after clear().
                    Glide.clear((DelayTarget) message.obj);
                }
                handled = false;
            }

            return handled;
        }
    }

    /**
     * Called with the index of the frame just shown.
     */
    public interface FrameCallback {
        /**
         * Called on the handler's thread, after the frame has become current.
         */
        void onFrameReady(int index);
    }
}
