package com.bridadex.stm.radiobaixadafm;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

// Classe que exibe informações sobre a origem do software.
public class SobreActivity extends AppCompatActivity {

    private ImageView logoView;
    private TextView emailView, versionView, siteView;
    private DeveloperInfo developerInfo;

    // Método para enviar por e-mail alguma dúvida ou sugestão para o desenvolvedor.
    public void enviarEmail(View view) {
        // Until LoadDeveloperTask has filled developerInfo a tap does nothing.
        if (developerInfo == null) {
            return;
        }
        // ACTION_SENDTO with a mailto URI limits the chooser to email apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", developerInfo.getEmail(), null));

        intent.putExtra(Intent.EXTRA_EMAIL, developerInfo.getEmail());
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.extra_subject_email) + " " + getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.extra_text_email));

        startActivity(Intent.createChooser(intent, getString(R.string.enviarEmail)));
    }

    // Método para abrir o site do desenvolvedor do software.
    public void irSite(View view) {
        // developerInfo is filled by LoadDeveloperTask, so it is null until that task finishes, and
        // until then a tap does nothing.
        if (developerInfo == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(developerInfo.getSite()));
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent i = getIntent();
        RadioStation radioStation = (RadioStation) i.getSerializableExtra("Radio");

        // The task starts before setContentView. Its views are only touched in onPostExecute,
        // which runs on the UI thread after onCreate returns.
        new LoadDeveloperTask().execute();

        setContentView(R.layout.sobre);
        logoView = findViewById(R.id.ivLogoDev);
        emailView = findViewById(R.id.tvEmailDev);
        siteView = findViewById(R.id.tvSiteDev);
        versionView = findViewById(R.id.tvVersion);

        Toolbar toolbar = findViewById(R.id.toolbar3);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

    }

    // Método para carregar os dados do desenvolvedor com uma tarefa assíncrona.
    private class LoadDeveloperTask extends AsyncTask<Void, Void, Void> {

        private XmlConfigReader configReader;
        @Override
        protected Void doInBackground(Void... params) {
            // This runs off the UI thread, using the reader that onPreExecute created on the UI
            // thread.
            developerInfo = configReader.loadDeveloperInfo();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            logoView.setImageBitmap(developerInfo.getLogo());
            emailView.setText(developerInfo.getEmail());
            siteView.setText(developerInfo.getSite());

            PackageInfo packageInfo = null;
            try {
                // Flags 0 are enough because only versionName is read.
                packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            versionView.setText(getString(R.string.version) + " " + packageInfo.versionName);
            super.onPostExecute(result);
        }


        @Override
        protected void onPreExecute() {
            configReader = new XmlConfigReader(SobreActivity.this);
            super.onPreExecute();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    //Método para finalizar e voltar à tela inicial
    public void voltar(View view) {
        // Finishing returns to the previous activity on the back stack.
        finish();
    }
}
