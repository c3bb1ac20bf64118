package mobi.telnevik.german0;

final class PendingLicenseTask implements Runnable {
    final GDActivity activity;
    private int requestCode;

    public PendingLicenseTask(GDActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public final void run() { }
}
