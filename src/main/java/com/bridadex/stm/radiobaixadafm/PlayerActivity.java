package com.bridadex.stm.radiobaixadafm;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavArgument;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import java.util.Timer;
import java.util.TimerTask;

// Classe principal que controla o Player e suas funcionalidades.
// Nesta classe o serviço do player é iniciado e vinculado.
public class PlayerActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private NavigationView navigationView;
    private BottomNavigationView bottomNavigationView;
    private DrawerLayout drawerLayout;
    private TextView statusLine1, statusLine2;
    private ImageView announcerImage, playPauseButton;
    private Intent serviceIntent;
    private NavController navController;
    private StatusReceiver statusReceiver;
    private Bundle extras;
    private AppBarConfiguration appBarConfiguration;
    protected RadioService radioService;
    private RadioStation radioInfo;
    /**
     * This is the cached player state. togglePlayback reads it, and updatePlayButton and
     * refreshPlaying set it.
     */
    private boolean isPlaying = false;
    private WifiManager.WifiLock wifiLock;
    private PowerManager.WakeLock wakeLock;

    private PowerManager powerManager;
    private WifiManager wifiManager;
    private TelephonyManager telephonyManager;
    private CallStateListener callStateListener;
    private Timer infoTimer;
    /**
     * radioService is null until onServiceConnected runs, and it becomes null again after
     * onServiceDisconnected.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        // Ao conectar ao serviço, guarda a referência e inicia a reprodução.
        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {
            // The cast holds only for the binder returned by RadioService.onBind, a LocalBinder in
            // the same process.
            radioService = ((RadioService.LocalBinder) binder).getService();

            // Playback starts as soon as the binding is made, without waiting for a tap on the
            // button.
            radioService.startPlayback();
        }

        // Libera a referência ao serviço quando a conexão é perdida.
        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            radioService = null;
        }
    };


    /**
     * A partial wake lock keeps the CPU running with the screen off. The Wi-Fi manager comes from
     * the application context, so it does not hold on to this activity.
     */
    private void acquireLocks () {
        // Permite que a musica continue tocando mesmo se o aparelho ficar ocioso.
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "myapp:MyWakeLock");
        // Mantém o Wi-Fi ativo em alto desempenho.
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "wifilock");
        // acquire() without a timeout holds each lock until release() is called on that lock.
        wakeLock.acquire();
        wifiLock.acquire();
    }

    // Método para trazer ações do Phone State, da API do Telefone.
    // Escuta as mudanças no estado das chamadas do telefone.
    private void listenPhoneState() {
        //Listener do sistema de telefonia.
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // Inicaliza o listener se não for nulo.
            callStateListener = new CallStateListener(this);
            telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    // Método que esconde dinamicamente as opções do menu lateral e do menu em baixo
    // Caso a rádio não tenha suporte a nenhuma delas, elas não irão aparecer.
    private void hideUnavailableMenuItems() {
        // Each field is tested with isEmpty, so only an empty string hides its item. Items are
        // only ever hidden here and never shown again.
        try {
            if (radioInfo.getWebsiteUrl().isEmpty()) {
                navigationView.getMenu().findItem(R.id.nav_item_site).setVisible(false);
            }
            if (radioInfo.getFacebookUrl().isEmpty()) {
                navigationView.getMenu().findItem(R.id.nav_item_face).setVisible(false);
            }
            if (radioInfo.getTwitterUrl().isEmpty()) {
                navigationView.getMenu().findItem(R.id.nav_item_twitter).setVisible(false);
            }
            if (radioInfo.getInstagramUrl().isEmpty()) {
                navigationView.getMenu().findItem(R.id.nav_item_insta).setVisible(false);
            }
            if (radioInfo.getWhatsappUrl().isEmpty()) {
                navigationView.getMenu().findItem(R.id.nav_item_whats).setVisible(false);
            }
            if (radioInfo.getMessengerUrl().isEmpty()) {
                navigationView.getMenu().findItem(R.id.nav_item_messenger).setVisible(false);
            }
            if (radioInfo.getPhone().isEmpty()) {
                navigationView.getMenu().findItem(R.id.nav_item_tel).setVisible(false);
            }
            if (radioInfo.getContactEmail().isEmpty()) {
                navigationView.getMenu().findItem(R.id.nav_item_mail).setVisible(false);
            }
            if (radioInfo.getLocation().isEmpty()) {
                navigationView.getMenu().findItem(R.id.nav_item_maps).setVisible(false);
            }
            // In the bottom menu, the video item follows the video stream URL, pedir_musica the
            // "pedirmusica" tag, and noticias the "widget" tag.
            if (radioInfo.getVideoStreamUrl().isEmpty()) {
                bottomNavigationView.getMenu().findItem(R.id.navigation_video).setVisible(false);
            }
            if (radioInfo.getRequestSong().isEmpty()) {
                bottomNavigationView.getMenu().findItem(R.id.navigation_pedir_musica).setVisible(false);
            }
            if (radioInfo.getWidget().isEmpty()) {
                bottomNavigationView.getMenu().findItem(R.id.navigation_noticias).setVisible(false);
            }
        } catch (NullPointerException e)
        {
            e.printStackTrace();
        }
    }




    // Método para exibir o diálogo de avaliação na execução do app.
    private void showRatingDialog() {
        // The flag defaults to true, so the dialog opens on every launch until Avaliar or Não
        // Avaliar stores false. Depois keeps it true, so the dialog returns on the next launch.
        final SharedPreferences sharedPrefs = getSharedPreferences("Avaliar", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPrefs.edit();

        if (sharedPrefs.getBoolean("NotAvaliable", true))
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(PlayerActivity.this, R.style.DialogStyle);
            builder.setView(R.layout.layout_avalie);
            builder.setPositiveButton("Depois", (dialog, which) -> {
                editor.putBoolean("NotAvaliable", true);
                editor.apply();
            });
            builder.setNeutralButton("Avaliar", (dialog, which) ->
            {
                editor.putBoolean("NotAvaliable", false);
                editor.apply();
                // The link is this string resource followed directly by the package name.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.compartilhar_part2) + getPackageName()));
                startActivity(i);
            });
            builder.setNegativeButton("Não Avaliar", (dialog, which) -> {
                editor.putBoolean("NotAvaliable", false);
                editor.apply();
            });
            builder.show();
        }
    }

    // Método para integrar o evento de acionar o ícone do Play do player.
    // Troca o ícone do botão conforme o estado do player.
    public void updatePlayButton(boolean playing) {
        // true means playback is running: isPlaying becomes true and the button shows the pause
        // icon.
        isPlaying = playing;
        if (playing) {
            playPauseButton.setImageResource(R.mipmap.pause);
        } else {
            playPauseButton.setImageResource(R.mipmap.play);
        }
    }

    // Método que atualiza a cada 35 segundos as informações da programação exibidas na tela.
    protected void scheduleInfoUpdates() {
        // The first run happens at once (delay 0), then every 35000 ms on the Timer's own thread.
        // Views are touched only through updateNowPlaying.
        infoTimer = new Timer();
        infoTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    XmlConfigReader configReader = new XmlConfigReader(PlayerActivity.this);
                    ProgramInfo info = configReader.loadStationInfo();
                    if(info != null && info.getDisplayMode() != null){
                        String text1, text2;
                        // Any display mode other than these four cases leaves the screen unchanged.
                        switch (info.getDisplayMode()){
                            case "programacao":
                                // When the announcer's name appears inside the website URL, the
                                // name is shown alone, without the info_part2 prefix. An empty name
                                // counts as contained in any string, so it takes this branch and
                                // not the empty check below.
                                if (radioInfo.getWebsiteUrl().contains(info.getAnnouncerName())) {
                                    text1 = getString(R.string.info_part1) + " " + info.getProgramName();
                                    text2 = info.getAnnouncerName();
                                } else if (info.getAnnouncerName().isEmpty() || info.getProgramName().isEmpty()) {
                                    updateNowPlaying(info.getAnnouncerPhoto(), null, null);
                                    break;
                                } else {
                                    text1 = getString(R.string.info_part1) + " " + info.getProgramName();
                                    text2 = getString(R.string.info_part2) + " " + info.getAnnouncerName();
                                }
                                updateNowPlaying(info.getAnnouncerPhoto(), text1, text2);
                                break;
                            case "site":
                                updateNowPlaying(info.getAnnouncerPhoto(), info.getSiteName(), info.getSiteSlogan());
                                break;
                            case "musica":
                                updateNowPlaying(info.getAnnouncerPhoto(), info.getCurrentSong(), null);
                                break;
                            // This case is handled like "musica": the current song goes on the
                            // first line and the second line is cleared.
                            case "Sem conexão":
                                updateNowPlaying(info.getAnnouncerPhoto(), info.getCurrentSong(), null);
                                break;
                        }
                    }
                } catch (StringIndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (NullPointerException e)
                {
                    e.printStackTrace();
                }
            }
        }, 0, 35000);
    }

    public boolean refreshPlaying() {
        // This returns false while the service is unbound. It stores the result so the next toggle
        // acts on it.
        isPlaying = radioService != null && radioService.isPlaying();
        return isPlaying;
    }

    // Método para gerenciar o inicio e pause do play.
    protected void togglePlayback() {
        // The decision uses the cached isPlaying and not the service, so updatePlayButton or
        // refreshPlaying must keep it current. Before the binding is made a tap does nothing:
        // onServiceConnected starts playback itself.
        if(radioService == null) {
            return;
        }
        if(isPlaying) {
            radioService.stopPlayback();
        } else {
            radioService.startPlayback();
        }
    }

    // Exibe a mensagem de saída e, após 3 segundos, encerra a activity, o player e o serviço.
    protected void showExitDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(PlayerActivity.this, R.style.DialogStyle).create();
        alertDialog.setMessage(getString(R.string.msg_saida));
        alertDialog.show();
        // new Handler() with no looper argument uses the calling thread's looper, here the UI
        // thread. The 3000 ms delay keeps the exit message on screen before teardown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                alertDialog.cancel();
                PlayerActivity.this.finish();
                // stopForeground(true) also removes the notification. stopService ends the started
                // state, and the binding is released in onDestroy.
                if(radioService != null) {
                    radioService.stopPlayback();
                    radioService.stopForeground(true);
                }
                stopService(serviceIntent);
            }
        }, 3000);
    }

    // Método que atualiza o status da rádio, atualizando a imagem e as duas linhas de texto.
    protected void updateNowPlaying(final Bitmap bitmap, final String line1, final String line2) {
        // This is called from the timer thread, so all view changes are posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null bitmap hides the image with GONE, so it takes no layout space. Null lines
                // clear their TextViews.
                if(bitmap != null) {
                    announcerImage.setImageBitmap(bitmap);
                    announcerImage.setVisibility(View.VISIBLE);
                } else {
                    announcerImage.setVisibility(View.GONE);
                }
                statusLine1.setText(line1);
                statusLine2.setText(line2);
            }
        });
    }

    // Método que trata a opção escolhida no menu lateral e fecha o menu.
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // A new handler is built on every selection, using the current radioInfo.
        MenuActionHandler actionHandler = new MenuActionHandler(this, radioInfo);
        actionHandler.handleMenuItem(item,this);

        drawerLayout.closeDrawer(GravityCompat.START);

        return true;
    }

    // Método que controla todo o Player.
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Adquire os dados necessários para o controlador.
        XmlConfigReader configReader = new XmlConfigReader(this);
        // The station is loaded and the service bound before super.onCreate. Binding is
        // asynchronous, so radioService is still null for the rest of onCreate.
        radioInfo = configReader.loadSettings();
        extras = new Bundle();
        // The same "Radio" key is used by the service intent, the navigation arguments and
        // RadioFragment.
        extras.putSerializable("Radio", radioInfo);

        // Criação de um serviço de conexão para a Rádio.
        serviceIntent = new Intent(this, RadioService.class);
        serviceIntent.putExtra("Radio", radioInfo);
        // onBind reads radioInfo from this intent's extra.
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);

        super.onCreate(savedInstanceState);

        // Definição do layout e das views da tela principal.
        setContentView(R.layout.activity_main);
        playPauseButton = findViewById(R.id.btnPlayPause);
        announcerImage = findViewById(R.id.imgProg);
        statusLine1 = findViewById(R.id.textostatus1);
        statusLine2 = findViewById(R.id.textostatus2);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawerLayout);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                toolbar,
                R.string.open_drawer,
                R.string.close_drawer);

        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = findViewById(R.id.navView);
        navigationView.setNavigationItemSelectedListener(this);

        bottomNavigationView = findViewById(R.id.nav_view);
        // These four destinations are top-level, so the action bar shows no Up arrow on them.
        appBarConfiguration = new AppBarConfiguration.Builder(
                R.id.navigation_radio, R.id.navigation_video, R.id.navigation_pedir_musica, R.id.navigation_noticias)
                .build();
        // The nav host lives in activity_main, so this works only after setContentView.
        navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        navController.setGraph(R.navigation.mobile_navigation, extras);

        // The station is the default "Radio" argument of all four top-level destinations, so each
        // fragment can read it without an explicit argument.
        NavArgument.Builder argumentBuilder = new NavArgument.Builder();
        argumentBuilder.setDefaultValue(radioInfo);
        NavArgument args = argumentBuilder.build();

        navController.getGraph().findNode(R.id.navigation_radio).addArgument("Radio", args);
        navController.getGraph().findNode(R.id.navigation_video).addArgument("Radio", args);
        navController.getGraph().findNode(R.id.navigation_pedir_musica).addArgument("Radio", args);
        navController.getGraph().findNode(R.id.navigation_noticias).addArgument("Radio", args);

        // Liga a barra de ação e o menu inferior ao controlador de navegação.
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
        NavigationUI.setupWithNavController(bottomNavigationView, navController);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        listenPhoneState();
        acquireLocks();
        scheduleInfoUpdates();
        showRatingDialog();

        // This runs after both menus exist, because it looks up their items.
        hideUnavailableMenuItems();
    }


    // Método para adicionar o ícone na barra superior.
    @Override
    public boolean onCreateOptionsMenu(final Menu menu){
        // The menu_sair item is handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_sair, menu);
        return true;
    }

    // Desvincula o serviço e remove o receptor de status ao destruir a activity.
    @Override
    protected void onDestroy() {
        // This pairs with bindService in onCreate.
        unbindService(serviceConnection);
        unregisterReceiver(statusReceiver);
        // Releases what onCreate took: the locks, the info timer and the call listener.
        wakeLock.release();
        wifiLock.release();
        infoTimer.cancel();
        if (telephonyManager != null) {
            telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
        }
        super.onDestroy();
    }

    // Método para gerenciar qual opção de menu o usuário clicou.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.menu_btn_sair) {
            showExitDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Registra o receptor que atualiza a UI conforme o status do player.
    @Override
    protected void onResume(){
        // The receiver is registered once, on the first onResume, and unregistered in onDestroy.
        if(statusReceiver == null) {
            statusReceiver = new StatusReceiver(this);
            // These action strings must match the ones the service broadcasts, for example
            // "Conectando..." from RadioService.onCreate.
            registerReceiver(statusReceiver, new IntentFilter("Conectando..."));
            registerReceiver(statusReceiver, new IntentFilter("Carregando..."));
            registerReceiver(statusReceiver, new IntentFilter("Tocando"));
            registerReceiver(statusReceiver, new IntentFilter("play"));
            registerReceiver(statusReceiver, new IntentFilter("Parado"));
            registerReceiver(statusReceiver, new IntentFilter("Pausado"));
            registerReceiver(statusReceiver, new IntentFilter("conectado"));
            registerReceiver(statusReceiver, new IntentFilter("Sem conexão"));
            registerReceiver(statusReceiver, new IntentFilter("Stream indisponível"));
        }
        super.onResume();
    }

    // Método que permite a execução do serviço quando o usuário inicia o aplicativo.
    @Override
    protected void onStart() {
        // The service is started as well as bound, so it outlives the unbind in onDestroy until
        // stopService or stopSelf. Each onStart sends serviceIntent to onStartCommand again.
        startService(serviceIntent);
        super.onStart();
    }

    // Acionado pelo botão de play/pause do layout.
    public void player(View v) {
        // If the layout binds this through its onClick attribute, the name and the single View
        // parameter must stay as they are.
        togglePlayback();
    }
}
