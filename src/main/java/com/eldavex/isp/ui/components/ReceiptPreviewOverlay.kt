/*
 * Shows a receipt preview as a full-screen dark overlay, with Print and Close buttons that only
 * call the caller's callbacks. InvoiceCard draws the company logo from the ReceiptDto, then hands
 * the receipt design text to ReceiptDesignRenderer. The renderer reads that text line by line,
 * using the [L], [C] and [R] prefixes for layout and parseEscText for size and bold.
 * PrintingAnimationOverlay is a separate spinner layer that slides in and out according to its
 * visible flag. None of these composables holds state of its own; showing and hiding the overlays
 * is up to the caller.
 */
package com.eldavex.isp.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Print
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.eldavex.isp.data.remote.dto.ReceiptDto
import com.eldavex.isp.ui.theme.BrandPrimary

// ─────────────────────────────────────────────
//  Receipt Preview Overlay
//  Logo উপরে থাকবে, তারপর design content.
// ─────────────────────────────────────────────
@Composable
fun ReceiptPreviewOverlay(
    dto: ReceiptDto,
    onPrint: () -> Unit,
    onDismiss: () -> Unit
) {
    // Main overlay — semi-transparent backdrop
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.94f))
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Center — Invoice card
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // The column has a fixed width of 280dp and scrolls on its own, so a long receipt
            // scrolls inside the weighted middle area. The button column below therefore stays
            // pinned at the bottom of the screen.
            Column(
                modifier = Modifier
                    .width(280.dp)
                    .verticalScroll(rememberScrollState())
                    .padding(vertical = 30.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                // Invoice card
                InvoiceCard(dto)
            }
        }

        // Bottom action buttons
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.Black.copy(alpha = 0.2f))
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Tapping Print only invokes onPrint. It neither closes this overlay nor shows
            // PrintingAnimationOverlay; the caller has to do both.
            Button(
                onClick = onPrint,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(54.dp),
                shape = RoundedCornerShape(10.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Color.White)
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center
                ) {
                    // The icon's contentDescription is null, so accessibility services announce
                    // only the "Print" label beside it.
                    Icon(Icons.Default.Print, null, tint = BrandPrimary)
                    Spacer(Modifier.width(8.dp))
                    Text(
                        "Print",
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Black,
                        color = BrandPrimary
                    )
                }
            }

            // Close is the only dismiss path drawn here, because the dark backdrop has no click
            // handler of its own.
            Button(
                onClick = onDismiss,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                shape = RoundedCornerShape(10.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color.White.copy(alpha = 0.15f)
                )
            ) {
                Text(
                    "Close",
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    color = Color.White
                )
            }
        }
    }
}

/**
 * dto defaults to null. With a null dto, no logo is drawn and the card shows the loading spinner
 * in place of the receipt.
 */
@Composable
fun InvoiceCard(dto: ReceiptDto? = null) {
    val logoUrl = dto?.companyInfo?.logo?.let {
        it.replace(Regex("(?<=[a-z])//"), "/")
    }

    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(8.dp)
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // ── Logo (separate, design এর বাইরে) ──
            if (!logoUrl.isNullOrEmpty()) {
                // The platform gallery drawable serves as both the placeholder and the error
                // image. The height is fixed at 70dp and the width is capped at 200dp, and
                // ContentScale.Fit keeps the logo's aspect ratio within that box.
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(logoUrl)
                        .crossfade(true)
                        .build(),
                    contentDescription = "Company Logo",
                    modifier = Modifier
                        .height(70.dp)
                        .widthIn(max = 200.dp),
                    placeholder = painterResource(android.R.drawable.ic_menu_gallery),
                    error = painterResource(android.R.drawable.ic_menu_gallery),
                    contentScale = ContentScale.Fit
                )
                Spacer(Modifier.height(12.dp))
            }

            // ── Receipt Design ──
            val design = dto?.receiptDesign
            // A null dto, a null design and an empty string all fall through to the spinner. A
            // design made only of whitespace is not empty, so it goes to the renderer and produces
            // only spacers.
            if (!design.isNullOrEmpty()) {
                ReceiptDesignRenderer(design)
            } else {
                // Fallback — loading state
                CircularProgressIndicator(
                    modifier = Modifier.size(24.dp),
                    color = BrandPrimary,
                    strokeWidth = 2.dp
                )
                Spacer(Modifier.height(8.dp))
                Text("Loading receipt...", fontSize = 12.sp, color = Color.Gray)
            }
        }
    }
}


@Composable
fun ReceiptDesignRenderer(design: String) {
    // Lines are split on "\n" only. On a "\r\n" line the trailing '\r' is removed by the trim in
    // parseEscText, and a line holding just '\r' counts as blank.
    val lines = design.split("\n")
    Column(modifier = Modifier.fillMaxWidth()) {
        lines.forEach { line ->
            when {
                // Two-column: [L] text [R] text
                line.startsWith("[L]") && line.contains("[R]") -> {
                    // Example: "[L]<b>Total</b>[R]500" loses its prefix and splits into
                    // "<b>Total</b>" and "500", giving a bold "Total" on the left and a normal
                    // "500" on the right. Any text after a second [R] forms a third part and is
                    // dropped.
                    val parts = line.removePrefix("[L]").split("[R]")
                    val left = parseEscText(parts.getOrElse(0) { "" })
                    val right = parseEscText(parts.getOrElse(1) { "" })
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 2.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The left text takes weight(1f), so Row measures the unweighted right
                        // text first at its natural width. The left text then fills the remaining
                        // space and wraps, keeping the right value at the edge. When not bold, the
                        // left cell uses SemiBold while the right cell uses Normal.
                        Text(
                            text = left.text,
                            fontSize = left.size,
                            fontWeight = if (left.bold) FontWeight.Bold else FontWeight.SemiBold,
                            color = Color(0xFF111111),
                            modifier = Modifier.weight(1f)
                        )
                        Text(
                            text = right.text,
                            fontSize = right.size,
                            fontWeight = if (right.bold) FontWeight.Bold else FontWeight.Normal,
                            color = Color(0xFF222222),
                            textAlign = TextAlign.End
                        )
                    }
                }
                // Left aligned
                line.startsWith("[L]") -> {
                    // A blank [L] line emits nothing at all, whereas a blank [C] line still adds a
                    // 4dp spacer.
                    val parsed = parseEscText(line.removePrefix("[L]"))
                    if (parsed.text.isNotBlank()) {
                        Text(
                            text = parsed.text,
                            fontSize = parsed.size,
                            fontWeight = if (parsed.bold) FontWeight.Bold else FontWeight.Normal,
                            color = Color(0xFF111111),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = 1.dp)
                        )
                    }
                }
                // Center aligned
                line.startsWith("[C]") -> {
                    // The blank check comes first and must stay first: all{} returns true on an
                    // empty string, so without it an empty [C] line would be drawn as a double
                    // divider. A run of '=' gives a darker 1dp rule, and a run of '-' gives a
                    // lighter 0.5dp rule.
                    val parsed = parseEscText(line.removePrefix("[C]"))
                    if (parsed.text.isBlank()) {
                        Spacer(Modifier.height(4.dp))
                    } else if (parsed.text.all { it == '=' }) {
                        // Double line
                        HorizontalDivider(
                            modifier = Modifier.padding(vertical = 5.dp),
                            thickness = 1.dp,
                            color = Color(0xFF444444)
                        )
                    } else if (parsed.text.all { it == '-' }) {
                        // Single line
                        HorizontalDivider(
                            modifier = Modifier.padding(vertical = 4.dp),
                            thickness = 0.5.dp,
                            color = Color(0xFFAAAAAA)
                        )
                    } else {
                        // The line height is 1.4 times the parsed size. A 'big' line at 18sp gets
                        // a 25.2sp line height, and the default 12sp gets 16.8sp.
                        Text(
                            text = parsed.text,
                            fontSize = parsed.size,
                            fontWeight = if (parsed.bold) FontWeight.Bold else FontWeight.Normal,
                            color = Color(0xFF111111),
                            textAlign = TextAlign.Center,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = 1.dp),
                            lineHeight = (parsed.size.value * 1.4).sp
                        )
                    }
                }
                // A blank line without a prefix becomes a 4dp spacer. Any other line that starts
                // with neither [L] nor [C], including one starting with [R], is silently skipped.
                line.isBlank() -> Spacer(Modifier.height(4.dp))
                else -> {}
            }
        }
    }
}

/**
 * The defaults (12sp, not bold) are the values parseEscText returns when a line carries no font or
 * bold tags.
 */
data class ParsedText(
    val text: String,
    val bold: Boolean = false,
    val size: TextUnit = 12.sp
)

/**
 * The steps run in order: trim, then extract the font tag, then detect bold, then strip any
 * remaining tags, then trim again. Only the first <font> match is used, and text outside that
 * match is discarded. For example, "Shop <font size='big'>Name</font>" yields "Name" at 18sp. The
 * regex requires single quotes, so a double-quoted size attribute does not match. That tag is then
 * removed by the tag-stripping step, and the text keeps the default 12sp.
 */
fun parseEscText(raw: String): ParsedText {
    // Parse <font size='big'>, <b>, etc.
    var text = raw.trim()
    var size: TextUnit = 12.sp
    var bold = false

    // <font size='big'> → 18sp
    val fontMatch = Regex("<font size='(\\w+)'>(.+?)</font>", RegexOption.DOT_MATCHES_ALL)
        .find(text)
    if (fontMatch != null) {
        val sizeKey = fontMatch.groupValues[1]
        text = fontMatch.groupValues[2]
        size = when (sizeKey) {
            "big" -> 18.sp
            "wide" -> 14.sp
            "tall" -> 14.sp
            "normal" -> 12.sp
            else -> 12.sp
        }
    }

    // <b>...</b> → bold
    if (text.contains("<b>") || text.contains("</b>")) {
        // Bold applies to the whole text. A single <b> or </b> anywhere makes every word bold,
        // even if the tags are unbalanced.
        bold = true
        text = text.replace("<b>", "").replace("</b>", "")
    }

    // Remove any remaining HTML-like tags
    text = text.replace(Regex("<[^>]+>"), "").trim()

    return ParsedText(text = text, bold = bold, size = size)
}

// ─────────────────────────────────────────────
//  Printing Animation Overlay
// ─────────────────────────────────────────────
@Composable
fun PrintingAnimationOverlay(visible: Boolean) {
    // Both the enter and exit offsets use the overlay's full height, so the layer slides up from
    // just below the screen and back down while fading.
    AnimatedVisibility(
        visible = visible,
        enter = slideInVertically(
            initialOffsetY = { it }
        ) + fadeIn(),
        exit = slideOutVertically(
            targetOffsetY = { it }
        ) + fadeOut()
    ) {
        // The dimmed backdrop fills the entire screen, so the card sits centred over whatever
        // content is beneath it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.7f))
                .clickable(enabled = false) { }, // block clicks
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Printing card
            Card(
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(containerColor = Color.White),
                modifier = Modifier.padding(32.dp)
            ) {
                Column(
                    modifier = Modifier.padding(28.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Printer icon / spinner
                    Box(
                        modifier = Modifier
                            .size(64.dp)
                            .background(BrandPrimary.copy(alpha = 0.1f), CircleShape),
                        contentAlignment = Alignment.Center
                    ) {
                        // The spinner is indeterminate and the overlay has no timer of its own. It
                        // stays on screen until the caller passes visible = false.
                        CircularProgressIndicator(
                            modifier = Modifier.size(36.dp),
                            color = BrandPrimary,
                            strokeWidth = 3.dp
                        )
                    }
                    Spacer(Modifier.height(18.dp))
                    Text(
                        "Printing...",
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Black,
                        color = Color(0xFF111827)
                    )
                    Spacer(Modifier.height(6.dp))
                    Text(
                        "Please wait",
                        fontSize = 13.sp,
                        color = Color(0xFF6B7280)
                    )
                }
            }
        }
    }
}
