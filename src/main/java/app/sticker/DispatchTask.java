/*
 * Runnable whose kind picks the job. Kind 0 saves the Font through the FontFragment's database
 * when one is set. Any other kind hands a kd.a_2 value to an fd.s_2 holder exactly once.
 */
package app.sticker;

import app.download.dao.DownloadDaoImpl;

import app.download.dao.BackgroundDatabase;

import app.download.model.Font;

public final class DispatchTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public DispatchTask(Object obj, int kind, Object obj2) {
        this.kind = kind;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                FontFragment fragment = (FontFragment) this.first;
                Font font = (Font) this.second;
                ke.i_2.e(fragment, "this$0");
                ke.i_2.e(font, "$font");
                BackgroundDatabase backgroundDatabase = fragment.database;
                if (backgroundDatabase != null) {
                    ((DownloadDaoImpl) backgroundDatabase).insertFont(font);
                    return;
                }
                return;
            default:
                fd.s_2 owner = (fd.s_2) this.first;
                kd.a_2 value = (kd.a_2) this.second;
                // A run that finds b already replaced throws IllegalStateException. Under the
                // holder's lock, a is taken and cleared and b is set together; previous.getClass()
                // then throws NullPointerException if a was already null.
                if (owner.b != fd.s_2.d) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                e2.k_2 previous;
                synchronized (owner) {
                    previous = owner.a;
                    owner.a = null;
                    owner.b = value;
                }
                previous.getClass();
                return;
        }
    }
}
