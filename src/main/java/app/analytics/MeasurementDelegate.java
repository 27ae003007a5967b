/*
 * Implements the zzkk interface by forwarding every call to one zzdq held in a final field,
 * passing arguments and return values through unchanged. It holds no state of its own, so all
 * behaviour and threading rules come from the delegate.
 */
package app.analytics;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.zzdq;
import com.google.android.gms.measurement.internal.zzir;
import com.google.android.gms.measurement.internal.zziu;
import com.google.android.gms.measurement.internal.zzkk;

import java.util.List;
import java.util.Map;

public final class MeasurementDelegate implements zzkk {
    @Override
    public final void zza(Bundle bundle) {
        delegate.zza(bundle);
    }

    @Override
    public final void zza(zzir handler) {
        this.delegate.zza(handler);
    }

    @Override
    public final Map zza(String domain, String name, boolean flag) {
        return this.delegate.zza(domain, name, flag);
    }

    @Override
    public final void zza(String domain, String name, Bundle bundle) {
        this.delegate.zza(domain, name, bundle);
    }

    @Override
    public final int zza(String name) {
        return this.delegate.zza(name);
    }

    @Override
    public final void zza(zziu listener) {
        delegate.zza(listener);
    }

    @Override
    public final void zza(String domain, String name, Bundle bundle, long time) {
        this.delegate.zza(domain, name, bundle, time);
    }

    @Override
    public final List zza(String domain, String name) {
        return this.delegate.zza(domain, name);
    }

    @Override
    public final Object zza(int value) {
        return this.delegate.zza(value);
    }

    @Override
    public final void zzb(String domain, String name, Bundle bundle) {
        delegate.zzb(domain, name, bundle);
    }

    @Override
    public final void zzb(zziu listener) {
        this.delegate.zzb(listener);
    }

    @Override
    public final void zzb(String name) {
        this.delegate.zzb(name);
    }

    @Override
    public final void zzc(String name) {
        this.delegate.zzc(name);
    }

    /**
     * The getters do not keep their names when forwarded: zzf calls the delegate's no-argument
     * zza, zzg calls zzf, zzh calls zzg, zzi calls zzh and zzj calls zzi. Keep these pairings if
     * the delegate type changes.
     */
    @Override
    public final long zzf() {
        return this.delegate.zza();
    }

    @Override
    public final String zzg() {
        return this.delegate.zzf();
    }

    @Override
    public final String zzh() {
        return this.delegate.zzg();
    }

    @Override
    public final String zzi() {
        return this.delegate.zzh();
    }

    @Override
    public final String zzj() {
        return this.delegate.zzi();
    }

    /**
     * Delegate for all analytics operations.
     */
    public final zzdq delegate;

    /**
     * @param delegate Delegate of all actual analytics operations.
     */
    public MeasurementDelegate(zzdq delegate) {
        // There is no null check, so a null delegate only fails at the first forwarded call, with
        // a NullPointerException.
        this.delegate = delegate;
    }
}
