/*
 * Implements three callback interfaces with one stateless object shared through INSTANCE. As a
 * Glide Lifecycle it reports every added listener as started at once and never tracks removals. g
 * takes a ps session, walks its entry collection s, and passes each key and value to r.M. It then
 * clears s, so a repeated call finds nothing left to pass.
 */
package app.activity.callbacks;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.List;

import ma.e30;
import ma.os;
import ma.ps;
import ma.xp;

import n9.b1_2;

import sa.xa_2;
import sa.ya_2;

import va.w1_2;
import va.y1_2;

public final class ScriptSessionManager implements Lifecycle, e30, w1_2 {
	public static final ScriptSessionManager INSTANCE = new ScriptSessionManager();

	public ScriptSessionManager() {
	}

	public ScriptSessionManager(int i) {
	}

	@Override
	public Object a_6() {
		List flags = y1_2.a;
		return ((ya_2) xa_2.s.r.a()).b();
	}

	@Override
	public void e(LifecycleListener listener) {
		// Calls b() right away instead of storing the listener, so later lifecycle changes never
		// reach it.
		listener.b();
	}

	@Override
	public void f(LifecycleListener listener) {
	}

	@Override
	public void g(Object obj) {
		os session = (os) obj;
		b1_2.k("Ending javascript session.");
		ps sessionImpl = (ps) session;
		Iterator it = sessionImpl.s.iterator();
		while (it.hasNext()) {
			AbstractMap.SimpleEntry simpleEntry = (AbstractMap.SimpleEntry) it.next();
			b1_2.k("Unregistering eventhandler: ".concat(String.valueOf(((xp) simpleEntry.getValue()).toString())));
			sessionImpl.r.M((String) simpleEntry.getKey(), (xp) simpleEntry.getValue());
		}
		// Clearing after the loop keeps the iteration and the removal apart.
		sessionImpl.s.clear();
	}
}
