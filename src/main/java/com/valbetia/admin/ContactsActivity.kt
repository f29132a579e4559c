/*
 * Shows two contact cards that hand off to outside apps through intents: the Viber card opens a
 * contact link and falls back to the phone dialer, and the Telegram card opens a link and shows a
 * toast when it cannot. The back icon only finishes the activity.
 */
package com.valbetia.admin

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView

class ContactsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contacts)

        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }

        val cardViber = findViewById<CardView>(R.id.cardViber)
        val cardTelegram = findViewById<CardView>(R.id.cardTelegram)

        // Viber
        cardViber.setOnClickListener {
            // startActivity throws when no installed app handles the viber scheme, and the catch
            // then dials the same number instead.
            try {
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse("viber://contact?number=%2B950000000000")
                }
                startActivity(intent)
            } catch (e: Exception) {
                // Fallback - open dial
                val intent = Intent(Intent.ACTION_DIAL).apply {
                    data = Uri.parse("tel:+950000000000")
                }
                startActivity(intent)
            }
        }

        // Telegram
        cardTelegram.setOnClickListener {
            // A plain https link can be handled by a browser when Telegram is absent, so the toast
            // shows only when startActivity itself throws.
            try {
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse("https://t.me/+EXAMPLE_INVITE")
                }
                startActivity(intent)
            } catch (e: Exception) {
                Toast.makeText(this, "Cannot open Telegram", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
