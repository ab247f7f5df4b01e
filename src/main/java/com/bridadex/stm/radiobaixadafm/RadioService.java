package com.bridadex.stm.radiobaixadafm;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Binder;
import android.os.IBinder;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerNotificationManager;

import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.Timer;
import java.util.TimerTask;

// Classe que extende o serviço, ou seja, é a classe principal do plano de fundo do software para executar o Player.
public class RadioService extends Service {

    /**
     * Every bind returns this binder. getService hands out this instance directly, so callers must
     * run in the same process.
     */
    public final IBinder binder = new LocalBinder();
    public class LocalBinder extends Binder {
        RadioService getService() {
            return RadioService.this;
        }
    }

    private SimpleExoPlayer player;
    private RadioStation radioInfo;
    private PlayerNotificationManager notificationManager;
    private StreamPlayer playerManager;
    private Timer updateTimer;
    /**
     * notificationId is also the id passed to startForeground.
     */
    private String channelId = "RadioPlayer";
    private int notificationId = 12221;

    // Método que define todas as configurações da notificação
    private void setUpNotification() {
        notificationManager = PlayerNotificationManager.createWithNotificationChannel(
                this,
                channelId,
                R.string.app_name,
                notificationId,
                new PlayerNotificationManager.MediaDescriptionAdapter() {

                    @Override
                    public PendingIntent createCurrentContentIntent(Player player) {
                        Intent intent = new Intent(RadioService.this, PlayerActivity.class);
                        // Tapping the notification opens PlayerActivity. Request code 0 with
                        // FLAG_UPDATE_CURRENT reuses a single PendingIntent.
                        return PendingIntent.getActivity(RadioService.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    }

                    @Override
                    public String getCurrentContentTitle(Player player) {
                        return getString(R.string.app_name);
                    }

                    @Override
                    public String getCurrentContentText(Player player) {
                        return radioInfo.getTitle();
                    }

                    @Override
                    public Bitmap getCurrentLargeIcon(Player player, final PlayerNotificationManager.BitmapCallback callback) {
                        // This always returns the bundled logo synchronously, so the callback is
                        // never used.
                        return ((BitmapDrawable) getResources().getDrawable(R.mipmap.logo)).getBitmap();
                    }

                },
                // 2.14 takes the listener at creation: it has no setNotificationListener.
                new PlayerNotificationManager.NotificationListener() {
            @Override
            public void onNotificationCancelled(int notificationId, boolean dismissedByUser) {
                // Dismissing the notification stops the service.
                stopSelf();
            }
            @Override
            public void onNotificationPosted(int notificationId, Notification notification, boolean ongoing) {
                // The foreground notification is this player notification, posted under
                // notificationId.
                startForeground(RadioService.this.notificationId, notification);
            }
        });
        notificationManager.setPlayer(player);
        notificationManager.setUseNavigationActions(false);
        notificationManager.setFastForwardIncrementMs(0L);
        notificationManager.setRewindIncrementMs(0L);
        notificationManager.setUseStopAction(false);
    }

    // Verifica a conexão com a internet a cada 10 segundos e, havendo conexão, aciona o NetworkClient.
    private void scheduleUpdateCheck() {
        // The first check runs at once, then every 10000 ms on a Timer thread. Both downloads run
        // on that thread, and only when connected.
        updateTimer = new Timer();
        updateTimer.schedule(new TimerTask() {
            @Override
            public void run() {

                ConnectionChecker checker = new ConnectionChecker(RadioService.this);
                if(checker.isConnected()) {
                    NetworkClient networkClient = new NetworkClient(RadioService.this);
                    networkClient.downloadUrlFile();
                    networkClient.downloadFeedMedia();
                }
            }
        }, 0 , 10 * 1000);
    }

    // Método para execução do player, se estiver true quer dizer que o player está sendo executado.
    public boolean isPlaying() {
        return player.getPlaybackState() == Player.STATE_READY && player.getPlayWhenReady();
    }

    public void startPlayback() {
        // radioInfo must already be set by onBind or onStartCommand.
        player = playerManager.getOrStartPlayer(radioInfo.getStreamUrl());
    }

    public void stopPlayback() {
        playerManager.pause();
    }
    // Recebe os dados da rádio e devolve o binder para a activity.
    @Override
    public IBinder onBind(Intent intent) {
        // radioInfo is set here so that it is available even before onStartCommand runs.
        radioInfo = (RadioStation) intent.getSerializableExtra("Radio");
        return binder;
    }
    // Método de criação do serviço à partir do 'conectando'. Atualiza na UI no app.
    @Override
    public void onCreate() {
        // This is broadcast before the player exists, so the UI can show a connecting status.
        sendBroadcast(new Intent("Conectando..."));
        playerManager = new StreamPlayer(this);
        scheduleUpdateCheck();
        super.onCreate();
    }
    // Método executado ao destruir o serviço para interromper tudo.
    @Override
    public void onDestroy() {
        // The update timer is cancelled and playback is stopped before the player is released,
        // then the player is detached from the notification if onStartCommand built one.
        updateTimer.cancel();
        stopPlayback();
        playerManager.release();
        if(notificationManager != null) {
            notificationManager.setPlayer(null);
        }
        super.onDestroy();
    }
    // Método executado ao iniciar o serviço: inicia o player e cria a notificação se ainda não existir.
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_NOT_STICKY the system never restarts the service with a null intent, so every
        // call carries the activity's "Radio" extra.
        radioInfo = (RadioStation) intent.getSerializableExtra("Radio");
        player = playerManager.getOrStartPlayer(radioInfo.getStreamUrl());
        // The notification is built once per service instance. Later start commands only refresh
        // the player.
        if(notificationManager == null) {
            setUpNotification();
        }
        return START_NOT_STICKY;
    }
}
